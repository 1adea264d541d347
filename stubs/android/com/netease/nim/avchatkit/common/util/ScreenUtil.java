// Stand-in for the NIM AV-chat kit module (com.netease.nim.avchatkit, never published): only the members this app calls.
package com.netease.nim.avchatkit.common.util;

import android.content.res.Resources;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** Converts dp to pixels with the display density, rounded to the nearest pixel. */
    public static int dip2px(float dipValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
