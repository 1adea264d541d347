/*
 * Drives the add-slot screen the way a user does. It opens the first doctor's schedule, picks
 * tomorrow and taps add, then starts AddSchedulingActivity with the intent that tap produced. From
 * there it sets times, places, reminder, repeat and note, and saves. Each test checks both what
 * the schedule screen shows afterwards and the records in the server's timesets array, read back
 * through slotsOf2011. addForTomorrow also sets the schedule field, so it must run first in every
 * test that later looks at the schedule screen.
 */
package com.torvitor.pins_assistant.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.server.StubData;

/** Adding a slot: time, places, reminder, repeat, note. */
public class AddSchedulingJobTest extends ScheduleTestBase {

    private SchedulingSetActivity schedule;

    /** The add screen for tomorrow, opened from 王建国's schedule. */
    private AddSchedulingActivity addForTomorrow() {
        schedule = openSchedule();
        selectDay(schedule, daysFromToday(1));
        schedule.findViewById(R.id.tv_add_schedule).performClick();
        // The add intent must carry both ids of the doctor: the string id and the numeric one,
        // 2011, which slotsOf2011 filters on.
        Intent add = nextStarted(schedule);
        assertEquals("10011", add.getStringExtra("doctor_id"));
        assertEquals(2011, add.getIntExtra("doctor_real_id", 0));
        return start(AddSchedulingActivity.class, add);
    }

    /**
     * Collects, in stored order, every timesets record whose doctor_real_id is 2011. A new slot
     * therefore shows up at the end or at the index counted before saving. It reads the live
     * server data on each call, so two calls around a save return different lists.
     */
    private List<JsonObject> slotsOf2011() {
        List<JsonObject> out = new ArrayList<>();
        StubData.root(server).getAsJsonArray("timesets").forEach(e -> {
            if (e.getAsJsonObject().get("doctor_real_id").getAsInt() == 2011) {
                out.add(e.getAsJsonObject());
            }
        });
        return out;
    }

    /**
     * Returns epoch milliseconds for the day at hour:minute with seconds and milliseconds zeroed.
     * The day is cloned so the caller's Calendar is not moved. Example: tomorrow with 18, 0 gives
     * tomorrow at 18:00:00.000 in the default time zone, the value the saved record is compared
     * against.
     */
    private static long at(Calendar day, int hour, int minute) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void aNewSlotIsSavedAndListedOnItsDay() {
        AddSchedulingActivity add = addForTomorrow();
        // A fresh screen starts at 00:00 with the one-hour-ahead reminder; the screen's texts are
        // printed if the check fails.
        assertTrue(texts(add).toString(), texts(add).containsAll(List.of("添加远程排班", "00:00", "提前一小时", "保存")));
        pickTime(add.findViewById(R.id.tv_start_time), 18, 0);
        pickTime(add.findViewById(R.id.tv_end_time), 19, 30);
        // One tap on img_add leads to the place count of 2 checked below and stored as total_size.
        add.findViewById(R.id.img_add).performClick();
        settle();
        add.findViewById(R.id.rl_remind_time).performClick();
        // The reminder choices open in a PopupWindow, found as the application's latest one;
        // picking an item must also close it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> twoHours = new ArrayList<>();
        menu.getContentView().findViewsWithText(twoHours, "提前二小时", View.FIND_VIEWS_WITH_TEXT);
        twoHours.get(0).performClick();
        settle();
        assertFalse(menu.isShowing());
        ((EditText) add.findViewById(R.id.et_note)).setText("晚间程控");
        assertTrue(texts(add).containsAll(List.of("18:00", "19:30", "2", "提前二小时")));

        add.findViewById(R.id.btn_button).performClick();
        waitUntil(add::isFinishing);
        waitForText(schedule, "19:30");
        assertTrue(texts(schedule).containsAll(List.of("18:00 - 19:30", "晚间程控", "已约 0/2")));
        // The new slot is the last record of this doctor.
        JsonObject saved = slotsOf2011().get(slotsOf2011().size() - 1);
        Calendar tomorrow = daysFromToday(1);
        assertEquals(at(tomorrow, 18, 0), saved.get("start_date").getAsLong());
        assertEquals(at(tomorrow, 19, 30), saved.get("end_date").getAsLong());
        // The reminder two hours ahead of the 18:00 start gives call_time 18:00 - 2h = 16:00
        // tomorrow.
        assertEquals(at(tomorrow, 16, 0), saved.get("call_time").getAsLong());
        assertEquals(2, saved.get("total_size").getAsInt());
    }

    @Test
    public void theRepeatSwitchAddsTheSlotOnTheNextFourWeeks() {
        AddSchedulingActivity add = addForTomorrow();
        int before = slotsOf2011().size();
        pickTime(add.findViewById(R.id.tv_start_time), 18, 0);
        pickTime(add.findViewById(R.id.tv_end_time), 19, 0);
        // mFourWeekCl turns on the repeat, so one save is expected to add four records rather than
        // one.
        add.findViewById(R.id.mFourWeekCl).performClick();
        settle();
        add.findViewById(R.id.btn_button).performClick();
        waitUntil(add::isFinishing);
        List<JsonObject> slots = slotsOf2011();
        assertEquals(before + 4, slots.size());
        for (int week = 0; week < 4; week++) {
            // Week w is read at index before + w, so the records must be stored in date order:
            // days 1, 8, 15 and 22 from today, each at 18:00.
            assertEquals(at(daysFromToday(1 + 7 * week), 18, 0), slots.get(before + week).get("start_date").getAsLong());
        }
    }

    @Test
    public void noPlacesAShortSlotAndAClashAreRefused() {
        AddSchedulingActivity add = addForTomorrow();
        int before = slotsOf2011().size();
        // times left at 00:00 - 00:00
        add.findViewById(R.id.btn_button).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("结束时间至少大于开始时间30分钟，请修改"));
        dialog.dismiss();

        ((EditText) add.findViewById(R.id.et_count)).setText("0");
        pickTime(add.findViewById(R.id.tv_start_time), 9, 30);
        pickTime(add.findViewById(R.id.tv_end_time), 10, 30);
        add.findViewById(R.id.btn_button).performClick();
        settle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("请添加放号数"));
        dialog.dismiss();

        // tomorrow 09:00 - 10:00 is taken: the server's message shows and the screen stays
        ((EditText) add.findViewById(R.id.et_count)).setText("3");
        add.findViewById(R.id.rl_remind_time).performClick();
        ArrayList<View> aDay = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(aDay, "提前一天", View.FIND_VIEWS_WITH_TEXT);
        aDay.get(0).performClick();
        settle();
        add.findViewById(R.id.btn_button).performClick();
        // The clash is only known once the server answers, so the test waits for its toast rather
        // than checking at once.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("与已有排班时间冲突"));
        assertFalse(add.isFinishing());
        assertEquals(before, slotsOf2011().size());

        // another time is then saved on the same day
        pickTime(add.findViewById(R.id.tv_start_time), 11, 0);
        pickTime(add.findViewById(R.id.tv_end_time), 12, 0);
        add.findViewById(R.id.btn_button).performClick();
        waitUntil(add::isFinishing);
        // The refused save added nothing, so the slot saved now sits at index before; only the
        // times were changed, and the count and reminder set earlier are kept.
        assertEquals(at(daysFromToday(1), 11, 0), slotsOf2011().get(before).get("start_date").getAsLong());
    }
}
