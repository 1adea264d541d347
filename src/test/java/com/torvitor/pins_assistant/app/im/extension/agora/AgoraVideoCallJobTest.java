/*
 * Checks how call records appear as lines in the chat. One test places a call from an open chat,
 * cancels it and expects 呼叫已取消 among the chat's message texts. The other stores four received
 * custom messages with different status codes and checks that each outcome's text is shown.
 * record() builds the custom-message JSON with type 9 and puts the status code and duration string
 * in its data.
 */
package com.torvitor.pins_assistant.app.im.extension.agora;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.VideoCallActivity;
import com.torvitor.pins_assistant.app.im.ui.ImTestBase;
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Call records in the chat: each ended call shows as one line. */
public class AgoraVideoCallJobTest extends ImTestBase {

    private static String record(int status, String duration) {
        // For example, record(2, "00:03:25") yields a data object with status_code 2 and
        // durring_string "00:03:25", which the chat shows as 通话时长：00:03:25.
        return "{\"type\":9,\"data\":{\"status_code\":" + status + ",\"durring_string\":\"" + duration + "\"}}";
    }

    @Test
    public void aCancelledCallShowsInTheOpenChat() {
        logInWithIm();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        InquiryMessageActivity chat = openChat(PATIENT);
        tap(chat.getWindow().getDecorView(), "视频");
        // The call screen is built from the chat's recorded intent because Robolectric only
        // records activity starts.
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, nextStarted(chat)).setup().get();
        settle();
        call.findViewById(R.id.hangUp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle();
        // The chat opened before the call shows the cancel record without being reopened.
        assertTrue(messageTexts(chat).contains("呼叫已取消"));
    }

    @Test
    public void storedRecordsShowTheirOutcome() {
        logInWithIm();
        // Status codes 2 to 5 each get one record; only status 2 carries a duration.
        receivedCustom(PATIENT, record(2, "00:03:25"), 400_000);
        receivedCustom(PATIENT, record(5, ""), 300_000);
        receivedCustom(PATIENT, record(4, ""), 200_000);
        receivedCustom(PATIENT, record(3, ""), 100_000);
        List<String> shown = messageTexts(openChat(PATIENT));
        // containsAll ignores order and any other texts, and the failure message prints everything
        // that was shown.
        assertTrue(shown.toString(), shown.containsAll(List.of("通话时长：00:03:25", "呼叫无人接听", "呼叫被拒绝", "呼叫正忙")));
    }
}
