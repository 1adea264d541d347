/*
 * Sets up the IM SDK once for the application. initIM first builds the stored login from the saved
 * ids, then registers the attachment parser, one view holder per custom attachment type, the
 * complaint action for one-to-one chats and a custom notification observer. That observer turns
 * each video call notice into an app-local broadcast, which VideoCallActivity receives under its
 * VIDEO_CALL_RECEIVER action; other notifications are ignored.
 */
package com.torvitor.pins_assistant.app.im;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.torvitor.pins_assistant.app.im.action.ComplaintAction;
import com.torvitor.pins_assistant.app.im.coupon.CouponAttachment;
import com.torvitor.pins_assistant.app.im.coupon.CouponViewHolder;
import com.torvitor.pins_assistant.app.im.extension.CustomAttachParser;
import com.torvitor.pins_assistant.app.im.extension.DefaultAttachment;
import com.torvitor.pins_assistant.app.im.extension.DefaultViewHolder;
import com.torvitor.pins_assistant.app.im.extension.agora.AgoraVideoCallAttachment;
import com.torvitor.pins_assistant.app.im.extension.agora.AgoraVideoCallViewHolder;
import com.torvitor.pins_assistant.app.im.inquiry.InquiryIntroduceAttachment;
import com.torvitor.pins_assistant.app.im.inquiry.InquiryIntroduceViewHolder;
import com.torvitor.pins_assistant.app.im.inquiry.InquiryPrescriptionAttachment;
import com.torvitor.pins_assistant.app.im.inquiry.InquiryPrescriptionViewHolder;
import com.torvitor.pins_assistant.app.im.tip.Tip2Attachment;
import com.torvitor.pins_assistant.app.im.tip.Tip2ViewHolder;
import com.torvitor.pins_assistant.app.im.tip.TipAttachment;
import com.torvitor.pins_assistant.app.im.tip.TipViewHolder;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Starts the IM SDK (logging in again with the stored account), registers the custom messages
 * and their view holders, and passes video call notices on to VideoCallActivity.
 */
public class NIMInitManager {

    /** The module of a video call custom notification (see ImUtils.sendVideoCallCustomNotification). */
    private static final String VIDEO_CALL_MODULE = "101";

    public static void initIM(final Application application) {
        // The same account and token as SysUtils.loginIM, and the same kit account as LoginActivity.
        String loginAccount = storedAccount("KEY_USER_ID");
        // When nobody is logged in the SDK gets a null LoginInfo; otherwise the user id is passed
        // as both account and token.
        NIMClient.init(application, loginAccount == null ? null : new LoginInfo(loginAccount, loginAccount), new SDKOptions());
        // The kit account is a separate stored id from the login account; when none is stored,
        // setAccount is not called at all.
        String kitAccount = storedAccount("KEY_IM_ID");
        if (kitAccount != null) {
            NimUIKit.setAccount(kitAccount);
            AVChatKit.setAccount(kitAccount);
        }

        // The parser turns received custom message bodies into the attachment classes below, and
        // each registration maps one of those classes to the holder that renders it in the chat
        // list.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(DefaultAttachment.class, DefaultViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InquiryPrescriptionAttachment.class, InquiryPrescriptionViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InquiryIntroduceAttachment.class, InquiryIntroduceViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(TipAttachment.class, TipViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(Tip2Attachment.class, Tip2ViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(CouponAttachment.class, CouponViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(AgoraVideoCallAttachment.class, AgoraVideoCallViewHolder.class);
        // One-to-one sessions get the complaint action as their only custom action.
        NimUIKit.setP2PSessionActions(Collections.<BaseAction>singletonList(new ComplaintAction()));

        // The final true registers the observer; passing false to the same call removes it.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification notification) {
                String notice = videoCallNotice(notification.getContent());
                if (notice != null) {
                    Intent intent = new Intent(VideoCallActivity.VIDEO_CALL_RECEIVER);
                    // Setting the package keeps the broadcast inside this app. The action and the
                    // extra both use the VIDEO_CALL_RECEIVER name, and the extra carries the
                    // notice word, such as "call_over".
                    intent.setPackage(application.getPackageName());
                    intent.putExtra(VideoCallActivity.VIDEO_CALL_RECEIVER, notice);
                    application.sendBroadcast(intent);
                }
            }
        }, true);
    }

    /** The id saved at login under this key, with the test suffix; null when nobody is logged in. */
    private static String storedAccount(String key) {
        String id = SpTools.getString(key);
        // Both the login flag and a non-empty id are required, so an id left behind after logout
        // yields null.
        if (!SysUtils.isLogin() || TextUtils.isEmpty(id)) {
            return null;
        }
        return SysUtils.setDebugSuffix(id);
    }

    /** The notice word of a video call notification's content; null for any other notification. */
    private static String videoCallNotice(String content) {
        // For content {"module":"101","notice":"call_over"} this returns "call_over". Module
        // "102", a missing notice (optString gives "") or a word VideoCallState does not know all
        // give null, and null or non-JSON content ends in the catch.
        try {
            JSONObject json = new JSONObject(content);
            String notice = json.optString("notice");
            if (VIDEO_CALL_MODULE.equals(json.optString("module")) && VideoCallState.parseNotice(notice) != null) {
                return notice;
            }
        } catch (Exception ignored) {
            // content that is not JSON is no video call notice
        }
        return null;
    }
}
