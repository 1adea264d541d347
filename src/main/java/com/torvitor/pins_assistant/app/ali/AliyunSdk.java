/*
 * Sets up Aliyun cloud push once for the whole application. init first creates the notification
 * channel, then builds the push configuration, initializes the push factory and registers the
 * device. Registration reports back asynchronously. Only on success, and only when SysUtils
 * reports a logged-in user, does it call PushServiceSetting.bindAccount to bind the tag and upload
 * the device id.
 */
package com.torvitor.pins_assistant.app.ali;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.torvitor.pins_assistant.app.utils.PinsLog;
import com.torvitor.pins_assistant.app.utils.SysUtils;

public class AliyunSdk {
    public static void init(Application application) {
        initPushService(application);
    }

    private static void initPushService(Application application) {
        // The channel is created before registration so that it already exists on Android 8.0 and
        // later when the first pushed notification is posted.
        initPushAndroidChannel(application);
        PushInitConfig config = new PushInitConfig.Builder()
                .application(application)
                .appKey("YOUR_APP_KEY").appSecret("YOUR_APP_SECRET").build();
        // PushServiceFactory.init must run before getCloudPushService, which returns the service
        // configured from this config.
        PushServiceFactory.init(config);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(application, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                if (SysUtils.isLogin()) {
                    // Without a logged-in user nothing is bound here, because binding uploads the
                    // push id together with the stored user id.
                    PushServiceSetting.bindAccount();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                PinsLog.log("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * 8.0 及以上需创建通知渠道
     */
    private static void initPushAndroidChannel(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with the same id again on every start leaves an existing
            // channel's user-changed settings in place.
            NotificationChannel channel = new NotificationChannel("1", "notification channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("notification description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The vibration pattern starts with a delay and then alternates on and off durations:
            // wait 100 ms, then vibrate for 200 ms, once.
            channel.setVibrationPattern(new long[]{100, 200});
            notificationManager.createNotificationChannel(channel);
        }
    }

}
