/*
 * Cancels a slot along the path a user takes: the schedule screen, the 14:00 slot's detail, then
 * the cancel screen. On the way it checks that the detail shows the slot's data and its two booked
 * patients. After confirming, the tests read the server's timesets and orders records by id: the
 * slot should be marked deleted, the reason text stored and the slot's orders changed. The
 * schedule and detail fields keep the earlier screens so a test can check that they close or
 * refresh after cancelling.
 */
package com.torvitor.pins_assistant.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StubData;

/** Cancelling a slot with a reason, from the slot's detail. */
public class SchedulingCancelJobTest extends ScheduleTestBase {

    private SchedulingSetActivity schedule;
    private SchedulingDetailActivity detail;

    /** The cancel screen of today's 14:00 slot (two patients booked), through its detail. */
    private SchedulingCancelActivity cancelAfternoonSlot() {
        schedule = openSchedule();
        // Tapping a slot row starts the detail screen, which counts as loaded once a booked
        // patient's name appears.
        slot(schedule, "14:00 - 15:00").performClick();
        detail = start(SchedulingDetailActivity.class, nextStarted(schedule));
        waitForText(detail, "陈建华");
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("排班详情", "时间段：14:00 - 15:00",
                "已约 2 人，共 4 个号", "备注：下午程控", "远程程控调整刺激幅度", "取消排班")));
        // The patients list must hold exactly the two booked patients.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_patients)).getAdapter().getItemCount());
        detail.findViewById(R.id.btn_cancel_schedule).performClick();
        return start(SchedulingCancelActivity.class, nextStarted(detail));
    }

    /**
     * Finds a record by numeric id in the named server array; a missing id fails the test with the
     * array name and the id.
     */
    private JsonObject record(String list, int id) {
        for (var e : StubData.root(server).getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(list + " " + id);
    }

    /**
     * Taps confirm and returns the newest dialog, which is either the refusal or the confirmation.
     */
    private static Dialog confirm(SchedulingCancelActivity cancel) {
        cancel.findViewById(R.id.mConfirmBtn).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCancelledSlotLeavesTheScheduleAndItsBookingsEnd() {
        SchedulingCancelActivity cancel = cancelAfternoonSlot();
        cancel.findViewById(R.id.reason_2).performClick();
        settle();
        ((EditText) cancel.findViewById(R.id.note)).setText("医生出差");
        Dialog sure = confirm(cancel);
        // The warning that all unfinished orders under the slot will be cancelled is matched only
        // by its opening text.
        assertTrue(texts(sure.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("取消排班后，该排班下所有未完成的程控订单均将取消")));
        sure.findViewById(R.id.btn_ok).performClick();
        waitUntil(cancel::isFinishing);
        // Cancelling closes both the cancel screen and the detail it was opened from.
        assertTrue(detail.isFinishing());

        JsonObject slot = record("timesets", 8001);
        assertTrue(slot.get("deleted").getAsBoolean());
        // A chosen reason and a note are stored together as the reason, a slash, then the note.
        assertEquals("由于医生自身原因，无法安排预约/医生出差", slot.get("operation_note").getAsString());
        // Both orders booked on slot 8001 end with status 216.
        assertEquals(216, record("orders", 5203).get("status").getAsInt());
        assertEquals(216, record("orders", 5204).get("status").getAsInt());
        // The schedule drops the cancelled slot once it reloads, while the morning slot stays.
        waitUntil(() -> !texts(schedule).contains("14:00 - 15:00"));
        assertTrue(texts(schedule).contains("09:00 - 10:00"));
    }

    @Test
    public void aReasonIsNeededAndAReasonAloneIsSentWithoutItsSeparator() {
        SchedulingCancelActivity cancel = cancelAfternoonSlot();
        Dialog refused = confirm(cancel);
        assertTrue(texts(refused.getWindow().getDecorView()).contains("请给出取消排班的原因"));
        refused.dismiss();
        // A refused confirm leaves the slot without any deleted field.
        assertFalse(record("timesets", 8001).has("deleted"));

        // a reason picked twice is dropped again
        cancel.findViewById(R.id.reason_3).performClick();
        settle();
        cancel.findViewById(R.id.reason_3).performClick();
        settle();
        cancel.findViewById(R.id.reason_1).performClick();
        settle();
        confirm(cancel).findViewById(R.id.btn_ok).performClick();
        waitUntil(cancel::isFinishing);
        // With reason 3 toggled off, only reason 1 remains and there is no note, so the stored
        // text is that reason alone with no slash.
        assertEquals("排班错误，重新排班", record("timesets", 8001).get("operation_note").getAsString());
    }
}
