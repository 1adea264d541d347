// Stand-in for the legacy com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper (absent from the served SDK 6.6.1): only the members this app calls.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

public class SensorsDataAutoTrackHelper {

    /** Records a click on view through the served auto-track module. */
    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
