/*
 * Drives the "My" tab through MainActivity against the stub server and checks where each header
 * row leads and how the feedback dialog validates and submits text. myTab() must run first in
 * every test: it logs in, switches tabs and drains the started-activity queue, so nextStarted()
 * afterwards sees only intents caused by the test's own clicks. feedbackDialog() opens the dialog,
 * types into its first EditText and presses the positive button. feedbacks() reads the server-side
 * array, so each test can check what was actually stored.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.patient.QrcodeActivity;
import com.torvitor.pins_assistant.ui.refer.ReferHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** The "My" tab: profile header, call customer service, send feedback. */
public class MyInfoJobTest extends AppTestBase {

    /**
     * The Intent returned by logIn() is passed to start(), so MainActivity opens exactly as it
     * would after a real login.
     */
    private MainActivity myTab() {
        acceptAgreement();
        MainActivity main = start(MainActivity.class, logIn());
        main.findViewById(R.id.mMyTab).performClick();
        settle();
        // getNextStartedActivity() pops one queued intent per call, so this empty loop runs until
        // the queue is empty and discards the screens opened while the tabs were being built.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the other tabs opened
        }
        return main;
    }

    private static AlertDialog feedbackDialog(MainActivity main, String text) {
        main.findViewById(R.id.user_feedback).performClick();
        // Takes the most recently shown dialog, which assumes the feedback row opens a dialog
        // synchronously on click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // editText() returns null when the dialog has no EditText, and setText would then throw a
        // NullPointerException, so a layout change shows up here first.
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is returned even after submission so callers can assert whether it closed or
        // stayed open.
        return dialog;
    }

    private JsonArray feedbacks() {
        return StubData.root(server).getAsJsonArray("feedbacks");
    }

    @Test
    public void headerRowsAndFeedbackReachTheirTargets() {
        MainActivity main = myTab();
        assertTrue(texts(main).containsAll(List.of("张晓晴", "我的二维码", "就诊推荐历史", "联系客服", "意见反馈")));
        main.findViewById(R.id.mQrRv).performClick();
        assertEquals(QrcodeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.mSettingBar).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.mReferBar).performClick();
        assertEquals(ReferHistoryActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.user_contact).performClick();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000000", dial.getDataString());

        // The padding spaces around the text check that the stored note is trimmed.
        AlertDialog dialog = feedbackDialog(main, "  希望增加夜间模式  ");
        waitUntil(() -> "感谢您的反馈，我们将努力做到更好！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The newest feedback is the last element of the array, so the index is size minus one.
        JsonObject stored = feedbacks().get(feedbacks().size() - 1).getAsJsonObject();
        assertEquals("希望增加夜间模式", stored.get("note").getAsString());
        // The server records the feedback under the id of the logged-in user.
        assertEquals("10001", stored.get("user_id").getAsString());
    }

    @Test
    public void blankOrOverlongFeedbackIsRefusedAndTheDialogStays() {
        MainActivity main = myTab();
        int before = feedbacks().size();
        // Text made only of spaces counts as empty once it is trimmed, so it gets the "please fill
        // in" toast.
        AlertDialog dialog = feedbackDialog(main, "   ");
        assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // 301 characters is one more than the 300 allowed, so this is the shortest input that is
        // rejected as too long.
        dialog = feedbackDialog(main, "意".repeat(301));
        assertEquals("字数过长，请不要超过300字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // settle() lets any pending request finish, so the unchanged count proves nothing was
        // sent, not merely that nothing was sent yet.
        settle();
        assertEquals(before, feedbacks().size());
    }

    /**
     * Searches depth first in pre-order and returns the first EditText found, or null if the tree
     * has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
