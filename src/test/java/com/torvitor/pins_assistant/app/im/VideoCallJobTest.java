/*
 * Exercises VideoCallActivity as reached from a chat. ring() logs in to IM, grants the media
 * permissions and taps 视频 in the chat. It checks that the started intent names a channel beginning
 * with CALL_ and that the server recorded exactly one video push for that channel and patient,
 * then builds the call screen from that intent. records() reads the IM history and collects each
 * call attachment's status code, so every test can assert which outcome record was sent. The tests
 * cover hanging up, the 30-second timeout, and the patient's reject and over notices.
 */
package com.torvitor.pins_assistant.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.extension.agora.AgoraVideoCallAttachment;
import com.torvitor.pins_assistant.app.im.extension.agora.AgoraVideoCallBean;
import com.torvitor.pins_assistant.app.im.ui.ImTestBase;
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StubData;

/**
 * Video-calling a patient from the chat. The RTC stand-in joins the channel but no patient
 * ever joins it, so the call rings until it is hung up, times out, or the patient's notice ends it.
 */
public class VideoCallJobTest extends ImTestBase {

    /**
     * Controller of the current call screen; ring() and ringAgain() replace it, and closed() uses
     * it to finish the lifecycle.
     */
    private ActivityController<VideoCallActivity> call;

    /** Starts the call from the chat's video button and returns the ringing screen. */
    private VideoCallActivity ring() {
        logInWithIm();
        // granted on an earlier call
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        InquiryMessageActivity chat = openChat(PATIENT);
        tap(chat.getWindow().getDecorView(), "视频");
        Intent intent = nextStarted(chat);
        assertEquals(VideoCallActivity.class.getName(), intent.getComponent().getClassName());
        String channel = intent.getStringExtra("channel");
        assertTrue(channel, channel.startsWith("CALL_"));
        JsonArray pushes = StubData.root(server).getAsJsonArray("video_pushes");
        // Waiting for a size of exactly one also shows that a single tap sends a single push.
        waitUntil(() -> pushes.size() == 1);
        assertEquals(channel, pushes.get(0).getAsJsonObject().get("channel").getAsString());
        assertEquals(PATIENT, pushes.get(0).getAsJsonObject().get("patient_id").getAsString());
        // Robolectric only records the chat's start request, so the call screen is built by hand
        // from the recorded intent.
        call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        settle();
        return call.get();
    }

    /** The call records sent to the patient, oldest first. */
    private static List<Integer> records() {
        // The anchor sits one minute in the future, so querying older messages, up to 100 of them,
        // covers every record already sent in the patient's P2P session.
        IMMessage anchor = MessageBuilder.createEmptyMessage(PATIENT, SessionTypeEnum.P2P, System.currentTimeMillis() + 60_000);
        // A one-element array holds the result because the anonymous callback cannot assign a
        // local variable.
        List<IMMessage>[] out = new List[1];
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        out[0] = messages;
                    }
                });
        waitUntil(() -> out[0] != null);
        List<Integer> codes = new ArrayList<>();
        for (IMMessage m : out[0]) {
            // Only messages carrying a call attachment count; ordinary chat messages are skipped.
            if (m.getAttachment() instanceof AgoraVideoCallAttachment) {
                AgoraVideoCallBean bean = (AgoraVideoCallBean) ((AgoraVideoCallAttachment) m.getAttachment())
                        .getAttachmentBean().data;
                codes.add(bean.getStatus_code());
            }
        }
        return codes;
    }

    /** The screen closes as finish() leaves it. */
    private void closed(VideoCallActivity screen) {
        // finish() only marks the activity, so pause, stop and destroy are driven here to release
        // the screen's timers and receivers.
        waitUntil(screen::isFinishing);
        call.pause().stop().destroy();
    }

    @Test
    public void ringingThenHangingUpCancelsTheCall() {
        VideoCallActivity screen = ring();
        assertTrue(texts(screen).containsAll(List.of("陈建华", "挂断")));
        assertEquals(View.GONE, screen.findViewById(R.id.videoTotalTimeTv).getVisibility());

        screen.findViewById(R.id.hangUp).performClick();
        // Hanging up first asks for confirmation, and the call ends only after btn_ok is clicked.
        assertEquals("是否结束视频通话", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        closed(screen);
        assertEquals(List.of(VideoCallState.CALL_CANCEL.status), records());
    }

    @Test
    public void anUnansweredCallEndsAfterThirtySeconds() {
        VideoCallActivity screen = ring();
        // This is looper time, not real time: after 29 s the screen is still open, and the 30th
        // second triggers the timeout.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        closed(screen);
        assertEquals("对方手机可能不在身边，建议稍后再次尝试或一键呼叫患者拨打电话...", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(VideoCallState.CALL_OVERTIME.status), records());
    }

    /**
     * The extra has the same name as the action and carries the notice text, such as "call_reject"
     * or "call_over".
     */
    private void patientSends(String notice) {
        // as NIMInitManager passes on the patient's call notification
        Intent intent = new Intent(VideoCallActivity.VIDEO_CALL_RECEIVER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(VideoCallActivity.VIDEO_CALL_RECEIVER, notice);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    @Test
    public void thePatientsNoticeEndsTheCall() {
        VideoCallActivity screen = ring();
        patientSends("call_reject");
        closed(screen);
        assertEquals(List.of(VideoCallState.CALL_REJECT.status), records());
        // the timeout no longer fires once the screen is gone
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(List.of(VideoCallState.CALL_REJECT.status), records());

        // The second call reuses the login and permissions from ring() earlier in the same test
        // and skips its push checks.
        screen = ringAgain();
        patientSends("call_over");
        closed(screen);
        assertEquals(List.of(VideoCallState.CALL_REJECT.status, VideoCallState.CALL_END.status), records());
        // the call is logged as a video return visit
        JsonArray visits = StubData.root(server).getAsJsonArray("return_visits");
        waitUntil(() -> visits.size() == 1);
        JsonObject visit = visits.get(0).getAsJsonObject();
        assertEquals(2, visit.get("type").getAsInt());
        assertEquals(PATIENT, visit.get("patient_id").getAsString());
        assertEquals("10001", visit.get("visitor_id").getAsString());
    }

    private VideoCallActivity ringAgain() {
        // No log-in or permission grant here; this relies on ring() having run earlier in the same
        // test.
        InquiryMessageActivity chat = openChat(PATIENT);
        tap(chat.getWindow().getDecorView(), "视频");
        call = Robolectric.buildActivity(VideoCallActivity.class, nextStarted(chat)).setup();
        settle();
        return call.get();
    }
}
