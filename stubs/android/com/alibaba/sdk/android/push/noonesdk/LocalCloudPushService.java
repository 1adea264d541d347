// Part of the stand-in for Aliyun push (not served by any registry): the CloudPushService that PushServiceFactory returns.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Keeps a device id (made once, on first registration) and the bound tags in the app's
 * SharedPreferences. Callbacks arrive on the main thread.
 */
class LocalCloudPushService implements CloudPushService {
    private static final String PREFS = "cloud_push_local";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context appContext;

    void init(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void register(Context context, CommonCallback callback) {
        init(context);
        SharedPreferences prefs = prefs();
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        String deviceId = id;
        main.post(() -> callback.onSuccess(deviceId));
    }

    @Override
    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        changeTags(target, tags, true, callback);
    }

    @Override
    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        changeTags(target, tags, false, callback);
    }

    @Override
    public String getDeviceId() {
        return appContext == null ? "" : prefs().getString(KEY_DEVICE_ID, "");
    }

    /** Adds or removes the tags of a target; onSuccess gets the target's tags afterwards, comma-separated. */
    private void changeTags(int target, String[] tags, boolean bind, CommonCallback callback) {
        if (getDeviceId().isEmpty()) {
            main.post(() -> callback.onFailed("NOT_REGISTERED", "register the device first"));
            return;
        }
        String key = "tags_" + target;
        Set<String> now = new TreeSet<>(prefs().getStringSet(key, new HashSet<>()));
        if (bind) {
            now.addAll(Arrays.asList(tags));
        } else {
            now.removeAll(Arrays.asList(tags));
        }
        prefs().edit().putStringSet(key, new HashSet<>(now)).apply();
        String result = String.join(",", now);
        main.post(() -> callback.onSuccess(result));
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
