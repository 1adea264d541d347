/*
 * Exercises the Parkinson diary chart and its day screen. open goes from a patient hub through the
 * diary button, as a user would. One test then follows the 详情 link to the day's entries; the other
 * changes the symptom and the date. Dates change through tv_previous, tv_next and a date picker,
 * and each change reloads the chart. Every step therefore waits for new text, the empty background
 * or the progress dialog before the next tap. withText finds a view by its exact text where no id
 * is available.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.patient.MyPatientDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** The Parkinson diary: a day's chart of one symptom, and the day's entries. */
public class DbsDiaryRecordJobTest extends AppTestBase {

    /** As a user opens it: 帕金森日记 on 张伟's case record hub of 王建国. */
    private DbsDiaryRecordActivity open() {
        acceptAgreement();
        logIn();
        // The hub is started with a database id and doctor ids; the patient id it passes on is
        // checked later as 20001.
        MyPatientDetailActivity hub = start(MyPatientDetailActivity.class, new Intent().putExtra("my_database_id", "4001")
                .putExtra("doctor_id", "10011").putExtra("doctor_real_id", 2011));
        waitForText(hub, "帕金森日记");
        hub.findViewById(R.id.diary_dbs).performClick();
        DbsDiaryRecordActivity chart = start(DbsDiaryRecordActivity.class, nextStarted(hub));
        // 07:30-10:30 is a period of today's default symptom, so its presence means the chart has
        // loaded.
        waitForText(chart, "07:30-10:30");
        return chart;
    }

    /**
     * Searches the view tree depth first, children in index order, for the first TextView whose
     * text equals the given string. It returns null when nothing matches, so a caller that clicks
     * the result fails with a NullPointerException if the text is missing.
     */
    static View withText(View view, String text) {
        // contentEquals compares characters against any CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void todaysChartOpensTheDaysEntries() {
        DbsDiaryRecordActivity chart = open();
        List<String> texts = texts(chart);
        assertTrue(texts.containsAll(List.of("3小时", "07:30-10:30", "10:30-11:30", "餐前40分钟")));

        withText(chart.getWindow().getDecorView(), "详情").performClick();
        Intent next = nextStarted(chart);
        // The day screen gets the patient id the hub resolved, not the database id the hub was
        // started with.
        assertEquals("20001", next.getStringExtra("PATIENT_ID"));
        DbsDiaryActivity day = start(DbsDiaryActivity.class, next);
        waitForText(day, "吃饭：早餐");
        // Medicines are joined with a semicolon and a newline, including after the last one.
        assertTrue(texts(day).containsAll(List.of("起床：精神尚可", "服药：多巴丝肼片,125mg;\n盐酸普拉克索片,0.25mg;\n",
                "症状：震颤,左手,左腿,中度")));

        // an entry opens its full text
        ((RecyclerView) day.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(List.of("07:00 服药", "多巴丝肼片,125mg;\n盐酸普拉克索片,0.25mg")));
    }

    @Test
    public void symptomChoiceAndDaysChangeWhatIsShown() {
        DbsDiaryRecordActivity chart = open();
        // tremor has its own on/off periods
        chart.findViewById(R.id.radio_2).performClick();
        waitForText(chart, "08:00-10:30");
        assertFalse(texts(chart).contains("07:30-10:30"));

        // today's diary does not step into the future
        assertFalse(chart.findViewById(R.id.tv_next).isEnabled());
        // Today's date is captured before moving back, so the expected labels below count from it.
        Calendar day = Calendar.getInstance();
        chart.findViewById(R.id.tv_previous).performClick();
        // a user cannot tap again until the day has loaded and its progress dialog is gone
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        waitForText(chart, "08:00-10:30");
        assertEquals(View.GONE, chart.findViewById(R.id.emptyBg).getVisibility());
        assertTrue(chart.findViewById(R.id.tv_next).isEnabled());

        // the day before yesterday has no diary
        chart.findViewById(R.id.tv_previous).performClick();
        // With no diary, the empty background shows and the nested content hides, while the date
        // label still moves back.
        waitUntil(() -> chart.findViewById(R.id.emptyBg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chart.findViewById(R.id.nested).getVisibility());
        // Minus two days matches the two tv_previous taps. It is formatted with the same
        // year-month-day pattern the label uses.
        day.add(Calendar.DATE, -2);
        assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()),
                ((TextView) chart.findViewById(R.id.tv_date)).getText().toString());

        // a future day picked in the calendar is refused
        chart.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DATE, 2);
        picker.updateDate(future.get(Calendar.YEAR), future.get(Calendar.MONTH), future.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The refusal is shown in a dialog of its own, which is now the latest dialog after the
        // picker.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不能查看未来的日记"));
        // the day shown stays the one the next day is counted from
        ShadowDialog.getLatestDialog().dismiss();
        // Had the refused date been applied, this tap would count from the future. Instead, one
        // day after two days ago gives yesterday.
        chart.findViewById(R.id.tv_next).performClick();
        day.add(Calendar.DATE, 1);
        assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()),
                ((TextView) chart.findViewById(R.id.tv_date)).getText().toString());
    }
}
