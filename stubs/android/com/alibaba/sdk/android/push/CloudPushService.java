// Stand-in for com.alibaba.sdk.android.push.CloudPushService (Aliyun push, not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    /** Registers this device; onSuccess gets the device id. */
    void register(Context context, CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);

    /** The id of this device once registered, else an empty string. */
    String getDeviceId();
}
