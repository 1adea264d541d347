/*
 * Opens the first doctor's schedule and checks what the month view and the day list show for
 * chosen days, using the slots the server holds. Today has two slots, tomorrow one, three days on
 * none, and a week ago none for this doctor. The second test checks that a past day refuses a new
 * slot: a toast appears and no add screen is started.
 */
package com.torvitor.pins_assistant.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** A doctor's remote-programming schedule: the month with its marks, the slots of a day. */
public class SchedulingSetJobTest extends ScheduleTestBase {

    @Test
    public void showsTheMonthMarksAndTheSlotsOfTheChosenDay() {
        SchedulingSetActivity screen = openSchedule();
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("远程排班", "分享", "王建国医生  华北神经医学中心",
                "09:00 - 10:00", "上午程控", "已约 1/4", "14:00 - 15:00", "下午程控", "已约 2/4")));
        Calendar today = Calendar.getInstance();
        // The month title is the year, 年, the month plus one (Calendar months start at 0), then 月.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                ((TextView) screen.findViewById(R.id.tv_month)).getText().toString());
        // At least one day in the grid carries the has-places mark.
        assertTrue(shown.contains("有号"));

        // tomorrow: one slot; three days on: none
        selectDay(screen, daysFromToday(1));
        assertTrue(texts(screen).contains("已约 0/3"));
        assertFalse(texts(screen).contains("上午程控"));
        selectDay(screen, daysFromToday(3));
        assertTrue(texts(screen).contains("本日无排班"));
        // No booked-count line may remain from the day shown before.
        assertFalse(texts(screen).toString(), texts(screen).stream().anyMatch(t -> t.startsWith("已约")));
    }

    @Test
    public void aPastDayTakesNoNewSlot() {
        SchedulingSetActivity screen = openSchedule();
        // a week ago 王建国 had no slot, 李春梅 had one: the marks are per doctor
        selectDay(screen, daysFromToday(-7));
        String day = ((TextView) screen.findViewById(R.id.tv_day)).getText().toString();
        // A past day's label ends with the expired marker.
        assertTrue(day, day.endsWith("（已过期）"));
        assertTrue(texts(screen).contains("本日无排班"));
        screen.findViewById(R.id.tv_add_schedule).performClick();
        assertEquals("不能为已过去的日期添加排班", ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
