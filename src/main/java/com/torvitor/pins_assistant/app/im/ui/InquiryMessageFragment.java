/*
 * Adds inquiry behaviour to the NIM chat message fragment. It adds two buttons, tags every
 * outgoing message with a parameter map, and locks or unlocks the input panel when a
 * CheckInquiryBean event arrives. The fragment registers for events in onCreateView and
 * unregisters in onDestroy, so onEvent can only run between those two calls. The latest event is
 * kept in checkInquiryBean, and its inquiry_id goes on later sends; sends made before any event
 * carry no data_id.
 */
package com.torvitor.pins_assistant.app.im.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.data.model.CheckInquiryBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.Subscribe;

public class InquiryMessageFragment extends MessageFragment {
    /**
     * Latest inquiry state delivered by onEvent; null until the first event arrives.
     */
    CheckInquiryBean checkInquiryBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView
                .findViewById(R.id.noNeedReplyTv)
                .setOnClickListener(v -> {
                    // Builds a local tip message that holds the current time, already marked
                    // success, with push and unread counting switched off, then sends it and
                    // closes the hosting activity.
                    IMMessage message = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P);
                    message.setStatus(MsgStatusEnum.success);
                    message.setContent(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()));
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePush = false;
                    config.enableUnreadCount = false;
                    message.setConfig(config);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        rootView
                .findViewById(R.id.checkInquiryTv)
                .setOnClickListener(v -> {
                    // The instanceof check means a host of another type silently skips the inquiry
                    // check.
                    if (getActivity() instanceof InquiryMessageActivity) {
                        ((InquiryMessageActivity) getActivity()).checkInquiry();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        SysUtils.registerEvent(this);
        return rootView;
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Marks the host as having replied; any exception, such as a failed cast on another host
        // type, is swallowed so the message is still sent.
        try {
            ((InquiryMessageActivity) getActivity()).setReply();
        } catch (Exception ignored) {
        }
        // One map serves as both the remote extension and the push payload, for example module
        // 501, author_from 10, from_id set to the sender account, plus data_id once an inquiry is
        // known.
        ParamMap paramMap = new ParamMap();
        paramMap.addParam("module", 501);
        paramMap.addParam("author_from", 10);
        paramMap.addParam("from_id", message.getFromAccount());
        if (checkInquiryBean != null) {
            paramMap.addParam("data_id", checkInquiryBean.inquiry_id);
        }
        message.setRemoteExtension(paramMap);
        message.setPushPayload(paramMap);
        return super.sendMessage(message);
    }


    @Subscribe
    public void onEvent(CheckInquiryBean checkInquiryBean) {
        this.checkInquiryBean = checkInquiryBean;
        // Any status other than 215 hides every input panel; only 215 brings the text input back.
        if (215 != checkInquiryBean.status) {
            inputPanel.hideAll();
        } else {
            inputPanel.showInput();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreateView.
        SysUtils.unRegisterEvent(this);
    }
}
