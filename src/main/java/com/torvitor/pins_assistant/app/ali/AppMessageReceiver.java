/*
 * Receives Aliyun push events for the app. Only a tap on a notification does any work; the other
 * callbacks are overridden with empty bodies, so those events are dropped here. On a tap, the JSON
 * extras are read into NotificationBean, and that decides the destination: a link in android_url
 * is routed through UriUtils, and anything else falls back to the notice list.
 */
package com.torvitor.pins_assistant.app.ali;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.UriUtils;
import com.torvitor.pins_assistant.ui.home.NoticeListActivity;

import java.util.Map;

public class AppMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";


    /**
     * 推送通知的回调方法
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context applicationContext, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    /**
     * Shape of the notification's JSON extras; the field names must match the keys sent with the
     * push.
     */
    private static class NotificationBean {
        public String android_url;
        public int video_call_module;
    }


    /**
     * 推送消息的回调方法
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
    }

    /**
     * 从通知栏打开通知的扩展处理
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        NotificationBean notificationBean = JsonTools.fromJson(extraMap, NotificationBean.class);
        // A payload that parses to null and one without android_url both end at the notice list,
        // so malformed or empty extras still open a screen.
        if (notificationBean == null || notificationBean.android_url == null) {
            Intent intent = new Intent(context, NoticeListActivity.class);
            // NEW_TASK is needed because the receiver's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            //跳转相对应的页面;
            UriUtils.INSTANCE.parseMainUri(context, null, notificationBean.android_url, true);
        }
    }

    /**
     * 通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
    }


    /**
     * 无动作通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

}
