// Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (Aliyun push, not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

/** The push cloud can't be reached: the service registers the device and keeps its tags on the device. */
public class PushServiceFactory {
    private static final LocalCloudPushService SERVICE = new LocalCloudPushService();

    public static void init(PushInitConfig config) {
        SERVICE.init(config.application);
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
