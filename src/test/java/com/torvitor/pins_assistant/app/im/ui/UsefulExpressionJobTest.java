/*
 * Exercises the common-phrase screens against the stub server's common_words array. Picking a
 * phrase from the chat appends it to the typed text, and a long press on a received bubble adds
 * that text as a phrase. The list in edit mode deletes and changes rows, and the add screen
 * appends a new one. The second test checks the add screen's counter and its refusal of blank and
 * over-50-character phrases, plus the same limit on the chat's addToExpression. Each screen is
 * started by hand from the intent the previous one issued.
 */
package com.torvitor.pins_assistant.app.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubData;

/** Common phrases: pick one into the chat, edit, delete, add, add from a message. */
public class UsefulExpressionJobTest extends ImTestBase {

    /**
     * Reads the phrase texts in server order, fresh on each call, so waits and counts see the
     * latest edits.
     */
    private List<String> phrases() {
        List<String> out = new ArrayList<>();
        for (JsonElement w : StubData.root(server).getAsJsonArray("common_words")) {
            out.add(w.getAsJsonObject().get("text").getAsString());
        }
        return out;
    }

    /** Taps the row that shows the phrase (the row, not its text, takes the tap). */
    private static void tapRow(Activity list, String phrase) {
        ((View) find(list.getWindow().getDecorView(), phrase).getParent()).performClick();
    }

    @Test
    public void picksEditsDeletesAndAddsPhrases() {
        logInWithIm();
        received(PATIENT, "请问术后多久可以开机", 60_000);
        InquiryMessageActivity chat = openChat(PATIENT);
        MessageFragment fragment = chatFragment(chat);

        // pick: the phrase is appended to what is typed
        fragment.inputPanel.messageEditText.setText("您好，");
        tap(fragment.getView(), "常用语");
        Intent pick = nextStarted(chat);
        // The started intent is only recorded, so the test launches the list itself with that
        // intent.
        UsefulExpressionListActivity list = start(UsefulExpressionListActivity.class, pick);
        waitForText(list, "请上传近期的检查报告，便于医生评估。");
        tapRow(list, "请上传近期的检查报告，便于医生评估。");
        // Tapping a row in pick mode finishes the list at once, leaving its result intent behind.
        assertTrue(list.isFinishing());
        // Handing the list's result back to the chat with RESULT_OK under the original request is
        // what makes the chat append the phrase.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("您好，请上传近期的检查报告，便于医生评估。", fragment.inputPanel.messageEditText.getText().toString());

        // add from a message: a long press on its bubble
        ((View) find(fragment.getView(), "请问术后多久可以开机").getParent()).performLongClick();
        // Position 1 of the long-press menu is the entry the test expects to add the text to the
        // phrases; the null view is passed because only the position is used.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        waitUntil(() -> phrases().contains("请问术后多久可以开机"));
        assertEquals("添加常用语成功", ShadowToast.getTextOfLatestToast());

        // edit mode: delete one, change one
        UsefulExpressionListActivity manage = start(UsefulExpressionListActivity.class, new Intent());
        waitForText(manage, "请问术后多久可以开机");
        tap(manage.getWindow().getDecorView(), "编辑");
        // Edit mode shows per-row delete and change buttons, and find skips hidden views, so the
        // rows must settle before they are searched.
        settle();
        View row = (View) find(manage.getWindow().getDecorView(), "您好，我是医生助理，请问有什么可以帮您？").getParent();
        tap(row, "删除");
        // Deletion waits for confirmation in a dialog, and btn_ok carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> !phrases().contains("您好，我是医生助理，请问有什么可以帮您？"));
        // Both the server row and the list row must be gone, so the next lookup runs on a
        // refreshed list.
        waitUntil(() -> find(manage.getWindow().getDecorView(), "您好，我是医生助理，请问有什么可以帮您？") == null);

        row = (View) find(manage.getWindow().getDecorView(), "请问术后多久可以开机").getParent();
        settle();
        tap(row, "修改");
        // The change screen opens prefilled with the phrase, and saving replaces it rather than
        // adding one, as the two checks below show.
        UsefulExpressionActivity edit = start(UsefulExpressionActivity.class, nextStarted(manage));
        EditText text = edit.findViewById(R.id.expression_et);
        assertEquals("请问术后多久可以开机", text.getText().toString());
        text.setText("术后一个月左右开机");
        edit.findViewById(R.id.button).performClick();
        waitUntil(edit::isFinishing);
        assertTrue(phrases().contains("术后一个月左右开机"));
        assertFalse(phrases().contains("请问术后多久可以开机"));

        // add a new one
        manage.findViewById(R.id.add_useful_expression).performClick();
        UsefulExpressionActivity add = start(UsefulExpressionActivity.class, nextStarted(manage));
        ((EditText) add.findViewById(R.id.expression_et)).setText("请按时服药");
        add.findViewById(R.id.button).performClick();
        waitUntil(add::isFinishing);
        // Four seeded phrases, plus one from the message, minus one deleted, with one changed in
        // place, leaves four; the new one makes five and sits last at index 4.
        assertEquals(5, phrases().size());
        assertEquals("请按时服药", phrases().get(4));
    }

    @Test
    public void refusesBlankAndOverlongPhrases() {
        logInWithIm();
        UsefulExpressionActivity add = start(UsefulExpressionActivity.class, new Intent());
        EditText text = add.findViewById(R.id.expression_et);
        // The counter starts at 0 and tracks the characters typed, as the 51 below shows.
        assertEquals("0", ((android.widget.TextView) add.findViewById(R.id.word_count)).getText().toString());
        text.setText("   ");
        add.findViewById(R.id.button).performClick();
        assertEquals("请设置有效内容", ShadowToast.getTextOfLatestToast());
        // Exactly fifty characters; one more makes the counter read 51, saving is refused with a
        // toast, and the screen stays open.
        String fifty = "一二三四五六七八九十".repeat(5);
        text.setText(fifty + "多");
        assertEquals("51", ((android.widget.TextView) add.findViewById(R.id.word_count)).getText().toString());
        settle();
        add.findViewById(R.id.button).performClick();
        assertEquals("常用语字数大于50字，无法添加成功", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(add.isFinishing());
        // Nothing refused reached the server, so only the four seeded phrases remain.
        assertEquals(4, phrases().size());

        InquiryMessageActivity chat = openChat(PATIENT);
        // addToExpression applies the same limit: 51 characters are refused with the same toast,
        // and exactly 50 are saved.
        chat.addToExpression(fifty + "多");
        assertEquals("常用语字数大于50字，无法添加成功", ShadowToast.getTextOfLatestToast());
        chat.addToExpression(fifty);
        waitUntil(() -> phrases().contains(fifty));
    }
}
