/*
 * Checks the complaint dialog opened from the chat. A whitespace-only entry is refused with a
 * toast, and the dialog stays open. A padded entry is posted to the stub server's feedbacks array,
 * trimmed and with the logged-in user. The post is followed by a thank-you toast and the dialog
 * closing. The helpers find the dialog's text field by walking its views and wait for an expected
 * toast.
 */
package com.torvitor.pins_assistant.app.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubData;

/** Complain or give feedback from the chat. */
public class ComplainJobTest extends ImTestBase {

    @Test
    public void sendsTheTrimmedComplaintAndRefusesABlankOne() {
        logInWithIm();
        InquiryMessageActivity chat = openChat(PATIENT);
        tap(chatFragment(chat).getView(), "投诉");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请填写内容", shadowOf(dialog).getTitle().toString());
        EditText field = editText(dialog.getWindow().getDecorView());
        // The live stub array, so its size grows as the server receives feedback; it is captured
        // once and read after each click.
        JsonArray feedbacks = StubData.root(server).getAsJsonArray("feedbacks");

        field.setText("   ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        // The dialog still showing and the empty array prove the blank entry was stopped before
        // any request.
        assertTrue(dialog.isShowing());
        assertEquals(0, feedbacks.size());

        field.setText("  患者反映回复太慢  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Posting is asynchronous, so the test waits for the row before reading it.
        waitUntil(() -> feedbacks.size() == 1);
        JsonObject feedback = feedbacks.get(0).getAsJsonObject();
        assertEquals("患者反映回复太慢", feedback.get("note").getAsString());
        assertEquals("10001", feedback.get("user_id").getAsString());
        waitForToast("感谢您的反馈，我们将努力做到更好！");
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static EditText editText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitForToast(String text) {
        // Compares the latest toast on each poll, so it passes as soon as that exact text has been
        // shown.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Local overload so that shadowOf on an AlertDialog yields the ShadowAlertDialog whose
     * getTitle the test reads.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
