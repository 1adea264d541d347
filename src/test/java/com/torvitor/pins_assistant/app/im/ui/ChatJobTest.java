/*
 * Drives a served inquiry chat from end to end. A received patient message is shown, and a typed
 * reply is sent and tagged with the inquiry it answers. The view-inquiry button opens the pending
 * order list searched by the patient's name. The no-reply button closes the chat and leaves a
 * timestamp tip. A second test checks that a patient whose latest order is still under review gets
 * no input panel, only the no-reply button. Messages are read back through the IM SDK's local
 * store and orders through the stub server.
 */
package com.torvitor.pins_assistant.app.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.torvitor.pins_assistant.ui.order.PendingOrderListActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.StubData;

/** Chat with a patient in an inquiry. */
public class ChatJobTest extends ImTestBase {

    private JsonObject order(int id) {
        return StubData.find(server, "orders", "id", id);
    }

    /**
     * Scans the SDK's recent contacts synchronously and throws an AssertionError, rather than
     * returning null, when the patient has no conversation.
     */
    private static RecentContact recent(String patientId) {
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (contact.getContactId().equals(patientId)) {
                return contact;
            }
        }
        throw new AssertionError("no conversation with " + patientId);
    }

    /**
     * Resolves the newest message through the recent contact's message id, so it is whatever the
     * conversation stored last: the sent reply, or later the tip.
     */
    private static IMMessage lastMessage(String patientId) {
        return NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(recent(patientId).getRecentMessageId())).get(0);
    }

    @Test
    public void sendsAReplyThatMarksTheInquiryReplied() {
        logInWithIm();
        // Stored a minute in the past, so it sorts before the reply the test sends.
        received(PATIENT, "医生您好，我最近手抖加重了", 60_000);
        InquiryMessageActivity chat = openChat(PATIENT);
        MessageFragment fragment = chatFragment(chat);
        assertTrue(texts(chat).contains("医生您好，我最近手抖加重了"));

        fragment.inputPanel.messageEditText.setText("请把刺激参数截图发给我");
        tap(fragment.getView(), "发送");
        settle();
        List<String> shown = texts(chat);
        assertTrue(shown.contains("请把刺激参数截图发给我"));
        // An empty input box shows the send went through and the panel reset.
        assertEquals("", fragment.inputPanel.messageEditText.getText().toString());
        // kept with the inquiry it answers, and the inquiry and the patient's remote orders count as replied
        Map<String, Object> extension = lastMessage(PATIENT).getRemoteExtension();
        assertEquals(501, ((Number) extension.get("module")).intValue());
        assertEquals(5104, ((Number) extension.get("data_id")).intValue());
        assertEquals(1, order(5104).get("doctor_reply").getAsInt());
        assertEquals(1, order(5203).get("doctor_reply").getAsInt());

        tap(fragment.getView(), "查看问诊");
        Intent pending = nextStarted(chat);
        assertEquals(PendingOrderListActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("陈建华", pending.getStringExtra("mSearchString"));

        tap(fragment.getView(), "无需回复");
        assertTrue(chat.isFinishing());
        // The tip is stored asynchronously after the activity starts finishing, so the test waits
        // until the conversation's last message type is tip.
        waitUntil(() -> recent(PATIENT).getMsgType() == MsgTypeEnum.tip);
        IMMessage tip = lastMessage(PATIENT);
        // The tip's content is a timestamp in year-month-day hour:minute form, for example 2-digit
        // month and day with a space before the time.
        assertTrue(tip.getContent().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertFalse(tip.getConfig().enablePush);
        // An unread count of zero shows the conversation was also marked read.
        assertEquals(0, recent(PATIENT).getUnreadCount());
    }

    @Test
    public void inputShowsOnlyWhileTheInquiryIsServed() {
        logInWithIm();
        // 20001's latest order still waits for review
        InquiryMessageActivity chat = openChat("20001");
        View input = chatFragment(chat).inputPanel.getView();
        // The panel view itself is GONE, and find skips hidden views, so the send button's text is
        // absent from the collected texts too.
        assertEquals(View.GONE, input.getVisibility());
        assertFalse(texts(chat).contains("发送"));
        assertTrue(texts(chat).contains("无需回复"));
    }
}
