// Stand-in for com.meituan.android.walle.WalleChannelReader (not served by any registry): only the members this app calls.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class WalleChannelReader {

    /** The channel named by the manifest's application meta-data "CHANNEL", or null when there is none. */
    public static ChannelInfo getChannelInfo(Context context) {
        try {
            // This stub reads the manifest meta-data. Walle reads the channel written into the APK
            // signing block instead.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get("CHANNEL");
            return channel == null ? null : new ChannelInfo(String.valueOf(channel));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
