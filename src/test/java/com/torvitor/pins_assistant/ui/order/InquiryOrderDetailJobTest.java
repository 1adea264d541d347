/*
 * Robolectric tests drive the inquiry order detail screen against a stub server and check both
 * what the screen shows and what the stub order JSON holds afterwards. Every test enters through
 * open(), which accepts the agreement, logs in and starts the activity with "pending_id" and
 * "type" extras. Each pending id maps to a stub order here, such as 7001 to order 5001. Because
 * server calls finish asynchronously, the tests poll the stub with waitUntil and then settle
 * before reading dialogs. Helpers read the newest dialog's content text and turn a date wheel in
 * an open date dialog.
 */
package com.torvitor.pins_assistant.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubData;
import stubs.server.StubServer;

/** An inquiry or video order: view, approve, video time, assistant note, call, chat. */
public class InquiryOrderDetailJobTest extends AppTestBase {

    private InquiryOrderDetailActivity open(int pendingId, int type) {
        acceptAgreement();
        logIn();
        // as the review queue opens it
        InquiryOrderDetailActivity detail = start(InquiryOrderDetailActivity.class,
                new Intent().putExtra("pending_id", pendingId).putExtra("type", type));
        // Waiting for the order-number label makes sure the order has loaded before any test reads
        // texts or taps buttons.
        waitForText(detail, "订单号码：");
        return detail;
    }

    /**
     * Returns the live stub record, so property changes made on it also change what the server
     * answers later.
     */
    static JsonObject order(StubServer server, int id) {
        return StubData.find(server, "orders", "id", id);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes the newest dialog has a TextView with id content; any other dialog makes this
        // cast or lookup fail.
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    /** Sets the date wheels of the open date dialog a year from now (or ago) and confirms. */
    static void pickDate(int years) {
        // Only the newest dialog is searched, so the date dialog must be the last one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        // collect walks parents before children, so the first NumberPicker found is the first
        // wheel in layout order.
        collect(dialog.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(((NumberPicker) v).getValue() + years);
                // Stops after one wheel, so pickDate(1) moves only that wheel by one step and
                // leaves the others as they were.
                break;
            }
        }
        // There is no break, so every TextView labelled 确定 is clicked, Buttons included, since
        // they are TextViews.
        for (View v : all) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Depth-first, pre-order walk that adds each view, then recurses into the children of every
     * ViewGroup.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void approvingAnInquiryEndsItsReview() {
        // Type 501 is the picture-and-text inquiry that the screen titles 图文问诊, and it needs no
        // appointment time.
        InquiryOrderDetailActivity detail = open(7001, 501);
        assertTrue(texts(detail).containsAll(List.of("图文问诊", "订单号码：PS5017001", "张伟",
                "多巴丝肼片 125mg 每日3次", "术后左手震颤较前加重，想咨询是否需要调整参数", "王建国")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mBottomCt).getVisibility());

        detail.findViewById(R.id.mPassRl).performClick();
        // The approval request is asynchronous, so the test polls the stub until the status
        // becomes 214 before it checks the dialog.
        waitUntil(() -> order(server, 5001).get("status").getAsInt() == 214);
        settle();
        assertEquals("审核通过，系统已发消息通知患者", dialogText());
        assertEquals(View.GONE, detail.findViewById(R.id.mBottomCt).getVisibility());
        // option_user records the logged-in assistant, so approval is attributed to whoever made
        // it.
        assertTrue(order(server, 5001).get("option_user").getAsString().contains("张晓晴"));
    }

    @Test
    public void approvingAnOrderReviewedMeanwhileShowsTheServersMessage() {
        InquiryOrderDetailActivity detail = open(7002, 501);
        // another assistant refused it after this screen loaded
        order(server, 5002).addProperty("status", 213);
        // Clearing earlier toasts means the wait below ends only on a toast raised by this tap.
        ShadowToast.reset();
        detail.findViewById(R.id.mPassRl).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("订单状态已变更"));
        // The stub still holds 213, so the screen's approval did not overwrite the concurrent
        // decision.
        assertEquals(213, order(server, 5002).get("status").getAsInt());
        // no success dialog; the progress dialog is gone
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.torvitor.pins_assistant.app.view.AlertDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoOrderIsApprovedOnlyWithATime() {
        // Type 502 is the video order, which shows the add-time button until a time is saved.
        InquiryOrderDetailActivity detail = open(7101, 502);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mAddVideoTimeBtn).getVisibility());
        detail.findViewById(R.id.mPassRl).performClick();
        settle();
        assertEquals("请添加预约时间", dialogText());
        // Without a time the tap only shows a prompt dialog, and the status stays 211.
        assertEquals(211, order(server, 5101).get("status").getAsInt());

        // a time in the past is refused
        detail.findViewById(R.id.mAddVideoTimeBtn).performClick();
        // Moving the first wheel back one step gives a past date, which the screen refuses with a
        // toast before any request is sent.
        pickDate(-1);
        assertEquals("请选择当前时间之后的问诊时间！", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.mAddVideoTimeBtn).performClick();
        pickDate(1);
        // expect_time stays JSON null in the stub until the chosen time reaches the server.
        waitUntil(() -> !order(server, 5101).get("expect_time").isJsonNull());
        settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mTimeCl).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mAddVideoTimeBtn).getVisibility());
        String shown = ((TextView) detail.findViewById(R.id.mExpectTimeTv)).getText().toString();
        // startsWith allows the shown time to carry more text after the stored value.
        assertTrue(shown, shown.startsWith(order(server, 5101).get("expect_time").getAsString()));

        sleep(1100); // the approve button ignores a second tap within a second
        detail.findViewById(R.id.mPassRl).performClick();
        waitUntil(() -> order(server, 5101).get("status").getAsInt() == 214);
    }

    @Test
    public void changingAnApprovedVideoTimeAsksFirst() {
        InquiryOrderDetailActivity detail = open(7103, 502);
        detail.findViewById(R.id.mChangeTimeRl).performClick();
        pickDate(1);
        // A changed time first raises a confirmation dialog, and nothing is sent until btn_ok is
        // pressed.
        assertTrue(dialogText().startsWith("确认更改医生的接诊时间吗？"));
        // The old value is kept so the wait below can tell when the server has stored the new one.
        String before = order(server, 5103).get("expect_time").getAsString();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> !order(server, 5103).get("expect_time").getAsString().equals(before));
        String shown = ((TextView) detail.findViewById(R.id.mExpectTimeTv)).getText().toString();
        assertTrue(shown, shown.startsWith(order(server, 5103).get("expect_time").getAsString()));
        // The shown year is the current year plus one, which confirms the wheel moved forward by
        // exactly one step.
        assertTrue(shown.startsWith(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1)));
    }

    @Test
    public void noteCallAndChatReachThePatient() {
        InquiryOrderDetailActivity detail = open(7001, 501);
        detail.findViewById(R.id.mAddNoteTv).performClick();
        settle();
        DialogFragment note = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(note);
        View pop = note.requireView();
        // An empty note is refused with a toast, and the dialog stays open for the retry below.
        pop.findViewById(R.id.mConfirmBtn).performClick();
        assertEquals("请填写补充信息", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.mNoteEt)).setText("患者希望下午联系");
        pop.findViewById(R.id.mConfirmBtn).performClick();
        waitForText(detail, "患者希望下午联系");
        // assistant_ext is the stub field that holds the assistant's note for the order.
        assertEquals("患者希望下午联系", order(server, 5001).get("assistant_ext").getAsString());
        // Once a note exists, the change-note control is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mChangeNoteTv).getVisibility());

        detail.findViewById(R.id.mCallCl).performClick();
        // nextStarted returns the intent the screen launched; the dial intent only pre-fills the
        // number and places no call.
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());
        // The call also sets doctor_reply to 1 and adds a return-visit record. Both happen
        // asynchronously, so the test waits on both together.
        waitUntil(() -> order(server, 5001).get("doctor_reply").getAsInt() == 1
                && StubData.root(server).getAsJsonArray("return_visits").size() == 1);
        JsonObject visit = StubData.root(server).getAsJsonArray("return_visits").get(0).getAsJsonObject();
        assertEquals("20001", visit.get("patient_id").getAsString());
        assertEquals(1, visit.get("type").getAsInt());

        detail.findViewById(R.id.mContactCl).performClick();
        Intent chat = nextStarted(detail);
        // The chat opens for the patient's account, and relation_id carries the order id 5001
        // rather than the pending id.
        assertEquals(InquiryMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getStringExtra("account"));
        assertEquals(5001, chat.getIntExtra("relation_id", 0));
    }

    @Test
    public void anEndedOrderCannotBeChanged() {
        // Order 7105 has ended, so the bottom action bar is hidden and note edits are refused.
        InquiryOrderDetailActivity detail = open(7105, 502);
        assertEquals(View.GONE, detail.findViewById(R.id.mBottomCt).getVisibility());
        detail.findViewById(R.id.mAddNoteTv).performClick();
        assertEquals("订单已结束，无法修改医助补充信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRotationClosesTheNoteWhoseScreenIsGone() {
        InquiryOrderDetailActivity detail = open(7001, 501);
        detail.findViewById(R.id.mAddNoteTv).performClick();
        settle();
        // After recreate the note dialog is not restored, because the fragment lookup on the new
        // activity finds nothing.
        assertNull(recreate(detail).getSupportFragmentManager().findFragmentByTag(""));
    }
}
