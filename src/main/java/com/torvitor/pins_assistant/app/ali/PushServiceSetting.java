/*
 * Keeps the server's copy of this device's push id in step with login state. bindAccount
 * subscribes the device to the tag built from "assistant" and uploads the device id. unbindAccount
 * drops that tag and, when asked to clear, uploads an empty id. The tag calls and the upload are
 * asynchronous and not chained, so the device id is sent without waiting for the tag result. An
 * upload with an empty id is also what removes the stored authorization afterwards.
 */
package com.torvitor.pins_assistant.app.ali;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.torvitor.pins_assistant.app.network.networkNew.Ant;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1;
import com.torvitor.pins_assistant.app.utils.PinsLog;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.data.network.APIService;

/**
 * 推送设置
 */
public class PushServiceSetting {
    public static void bindAccount() {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The tag name passes through SysUtils.setDebugSuffix, and unbindTag builds it with the
        // same expression, so both calls act on the same tag.
        pushService.bindTag(1, new String[]{SysUtils.setDebugSuffix("assistant")}, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                PinsLog.log("pushId成功:" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                PinsLog.log("pushId:" + s + "," + s1);
            }
        });
        String pushId = pushService.getDeviceId();
        setPushId(pushId);
    }

    public static void unbindAccount(boolean isClear) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.unbindTag(1, new String[]{SysUtils.setDebugSuffix("assistant")}, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
        if (isClear) {
            setPushId("");
        }
    }

    public static void setPushId(String pushId) {
        // The user id is read from shared preferences at call time, so it must already be stored
        // when binding runs.
        String docId = SpTools.getString("KEY_USER_ID");
        ParamMap param = new ParamMap().addParam("push_id", pushId)
                .addParam("doctor_id", docId);
        Ant.flyForWholeResponse(RetrofitTools1.createApi(APIService.class).setDoctorDetail(param)
                , new Callback<HttpResponse<Object>>() {
                    @Override
                    public void onSuccess(HttpResponse<Object> response) {
                        PinsLog.log("setPushId成功");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // 退出登录后 需将token置空
                        if (pushId.isEmpty()) {
                            SpTools.remove("KEY_AUTHORIZATION");
                        }
                    }
                });
    }

}
