/*
 * Drives the remote-programming order detail (type 503) through approving, calling the patient and
 * moving the booking to another time slot chosen from a popup list. Pending 7201 is the unapproved
 * order 5201, and pending 7203 is the approved order 5203 on slot 8001. Moving either order to
 * tomorrow's 09:00 slot sets timeset_id to 8002. An unapproved order is moved at once, while an
 * approved one asks in a dialog first. The popup and the detail page show dates in different
 * formats, so both expected texts are built from the current day.
 */
package com.torvitor.pins_assistant.ui.order;

import static com.torvitor.pins_assistant.ui.order.InquiryOrderDetailJobTest.dialogText;
import static com.torvitor.pins_assistant.ui.order.InquiryOrderDetailJobTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import stubs.server.StubData;

/** A remote-programming order: view, approve, move to another slot. */
public class RemoteOrderDetailJobTest extends AppTestBase {

    private RemoteOrderDetailActivity open(int pendingId) {
        acceptAgreement();
        logIn();
        RemoteOrderDetailActivity detail = start(RemoteOrderDetailActivity.class,
                new Intent().putExtra("pending_id", pendingId).putExtra("type", 503));
        waitForText(detail, "订单号码：");
        return detail;
    }

    /**
     * The detail page shows a slot as yyyy-MM-dd followed by a dashed time range, for example
     * tomorrow's date plus 09:00-10:00.
     */
    private static String tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Opens the slot list, picks tomorrow's 09:00 slot (today's 14:00 one is listed too until it starts) and confirms. */
    private void moveToTomorrowMorning(RemoteOrderDetailActivity detail) {
        detail.findViewById(R.id.mChangeTimeRl).performClick();
        waitUntil(() -> detail.getPopupWindow() != null && detail.getPopupWindow().isShowing());
        View pop = detail.getPopupWindow().getContentView();
        RecyclerView slots = pop.findViewById(R.id.mSelectTimeRv);
        settle();
        // The popup labels a slot with a Chinese-formatted date, two spaces and a tilde range.
        // Adding 86,400,000 ms, which is one day, moves the date to tomorrow.
        String slot = new SimpleDateFormat("yyyy年MM月dd日").format(
                Calendar.getInstance().getTimeInMillis() + 86_400_000L) + "  09:00~10:00";
        // Asserting the label first makes a missing slot fail here, instead of the loop below
        // silently clicking nothing.
        assertTrue(texts(pop).contains(slot));
        // Children are searched by text rather than by a fixed index, because today's afternoon
        // slot may or may not come before tomorrow's.
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (texts(slots.getChildAt(i)).contains(slot)) {
                slots.getChildAt(i).performClick();
            }
        }
        pop.findViewById(R.id.mConfirmBtn).performClick();
    }

    @Test
    public void approvingAndMovingAPendingOrder() {
        RemoteOrderDetailActivity detail = open(7201);
        assertTrue(texts(detail).containsAll(List.of("远程程控", "订单号码：PS5037201", "张伟", "王建国")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mBottomCt).getVisibility());

        moveToTomorrowMorning(detail);
        // For a pending order the move needs no confirmation: the server stores slot 8002 and the
        // page shows tomorrow's range.
        waitUntil(() -> order(server, 5201).get("timeset_id").getAsInt() == 8002);
        waitForText(detail, tomorrow() + " 09:00-10:00");
        assertFalse(detail.getPopupWindow().isShowing());
        // opened again, no slot is chosen: confirming moves nothing
        detail.findViewById(R.id.mChangeTimeRl).performClick();
        waitUntil(() -> detail.getPopupWindow().isShowing());
        detail.getPopupWindow().getContentView().findViewById(R.id.mConfirmBtn).performClick();
        settle();
        // The slot is still 8002, which shows that confirming with no selection sent no change.
        assertEquals(8002, order(server, 5201).get("timeset_id").getAsInt());

        detail.findViewById(R.id.mPassRl).performClick();
        waitUntil(() -> order(server, 5201).get("status").getAsInt() == 214);
        settle();
        assertEquals("审核通过，系统已发消息通知患者", dialogText());
        assertEquals(View.GONE, detail.findViewById(R.id.mBottomCt).getVisibility());
    }

    @Test
    public void callingThePatientMarksTheOrderContacted() {
        RemoteOrderDetailActivity detail = open(7203);
        detail.findViewById(R.id.mCallCl).performClick();
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000005", dial.getDataString());
        // The contact flag and the return visit for patient 20005 are both awaited, because the
        // dial intent is checked before either server update finishes.
        waitUntil(() -> order(server, 5203).get("doctor_reply").getAsInt() == 1
                && StubData.root(server).getAsJsonArray("return_visits").size() == 1);
        assertEquals("20005", StubData.root(server).getAsJsonArray("return_visits").get(0)
                .getAsJsonObject().get("patient_id").getAsString());
    }

    @Test
    public void movingAnApprovedOrderAsksFirst() {
        RemoteOrderDetailActivity detail = open(7203);
        moveToTomorrowMorning(detail);
        settle();
        assertTrue(dialogText().startsWith("确认更改医生的接诊时间吗？"));
        // Until the confirmation dialog is accepted, the order keeps its original slot 8001.
        assertEquals(8001, order(server, 5203).get("timeset_id").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> order(server, 5203).get("timeset_id").getAsInt() == 8002);
        waitForText(detail, tomorrow() + " 09:00-10:00");
    }
}
