/*
 * Shared steps for the schedule screen tests, built on AppTestBase's start, nextStarted, settle
 * and waitUntil. openSchedule logs in and reaches the schedule screen through the doctor list. The
 * other helpers act on that screen or on dialogs it opens: selectDay moves the month grid and taps
 * a day, slot finds a row by its time text, and pickTime sets the time wheels. Each helper calls
 * settle after a click, so the next lookup sees the views that click changed.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.home.DoctorListActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** What the schedule jobs' tests share: 王建国's schedule opened from the doctor list, picking days and times. */
abstract class ScheduleTestBase extends AppTestBase {

    /** 王建国's schedule, opened from his row in the doctor list as a user does. */
    SchedulingSetActivity openSchedule() {
        // The agreement must be accepted and the user logged in before the doctor list can load.
        acceptAgreement();
        logIn();
        DoctorListActivity doctors = start(DoctorListActivity.class, new Intent());
        // Waits for all four doctors to load; row 0 is the doctor whose schedule every test uses.
        waitUntil(() -> doctors.getMDoctorList().size() == 4);
        RecyclerView list = doctors.findViewById(R.id.mDoctorRv);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mScheduleTv).performClick();
        SchedulingSetActivity screen = start(SchedulingSetActivity.class, nextStarted(doctors));
        // The screen counts as loaded once any booked-count text appears.
        waitForText(screen, "已约");
        return screen;
    }

    /**
     * The current moment moved by the given number of days with the time of day kept; negative
     * values go back.
     */
    static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** Moves the month grid to the day's month and taps the day. */
    static void selectDay(SchedulingSetActivity screen, Calendar day) {
        Calendar today = Calendar.getInstance();
        // Counts whole months between the two dates across years. Example: today in December and
        // the day in January of the next year gives 12 + 0 - 11 = 1, so next is tapped once; a
        // negative count taps previous instead.
        int months = (day.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                + day.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(months); i++) {
            screen.findViewById(months > 0 ? R.id.tv_month_next : R.id.tv_month_prev).performClick();
            settle();
        }
        RecyclerView grid = screen.findViewById(R.id.rv_month);
        // Matches by the text of the day number and takes the first laid-out child that matches;
        // only cells the RecyclerView has laid out are searched.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (String.valueOf(day.get(Calendar.DAY_OF_MONTH)).equals(
                    ((TextView) cell.findViewById(R.id.tv_day_num)).getText().toString())) {
                cell.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no cell for " + day.getTime());
    }

    /** The slot row whose time reads as given. */
    static View slot(SchedulingSetActivity screen, String time) {
        RecyclerView slots = screen.findViewById(R.id.rv_slots);
        // Only laid-out rows are searched; when no row matches, the failure lists every text on
        // the screen.
        for (int i = 0; i < slots.getChildCount(); i++) {
            View row = slots.getChildAt(i);
            if (time.equals(((TextView) row.findViewById(R.id.tv_slot_time)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no slot " + time + " in " + texts(screen));
    }

    /** Opens the time wheels under the view, turns them to hour:minute and confirms. */
    static void pickTime(View field, int hour, int minute) {
        field.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        // The first NumberPicker found in layout order is set as the hour and the second as the
        // minute.
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        ArrayList<View> ok = new ArrayList<>();
        // Confirmation is found by the button's text, not by an id.
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        settle();
    }

    /**
     * Walks the view tree depth first in child order, collecting NumberPickers without looking
     * inside them.
     */
    private static void collectWheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
