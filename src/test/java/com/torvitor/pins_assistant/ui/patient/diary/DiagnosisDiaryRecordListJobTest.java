/*
 * Checks the epilepsy diary list and the day screen it launches. The list is started as type 2
 * with the patient id, height and weight. It shows a day total, then one year header per distinct
 * year among the seeded days, each followed by its days. Tapping a day row passes the patient id
 * on. The second test starts the day screen directly for a day that has only notes, then opens the
 * list for a patient without a diary.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The epilepsy diary: the patient's days grouped by year, and one day's entries. */
public class DiagnosisDiaryRecordListJobTest extends AppTestBase {

    /** The patient hubs open the list as type 2 with the patient's id, height and weight. */
    private DiagnosisDiaryRecordListActivity open(String patientId) {
        // Height and weight travel as strings, and the day screen later shows them as 178 cm and
        // 75 kg.
        return start(DiagnosisDiaryRecordListActivity.class, new Intent().putExtra("PATIENT_ID", patientId)
                .putExtra("DAILY_TYPE", 2).putExtra("HEIGHT", "178").putExtra("WIGHT", "75"));
    }

    @Test
    public void daysGroupedByYearOpenTheirEntries() {
        acceptAgreement();
        logIn();
        DiagnosisDiaryRecordListActivity list = open("20003");
        waitForText(list, "全面强直阵挛发作1次，持续约2分钟");
        // tv_num counts days, five here, not adapter rows.
        assertEquals("5", ((TextView) list.findViewById(R.id.tv_num)).getText().toString());
        // one header per year, newest first (the seeded days are 0, 2, 5, 15 and 400 days ago)
        List<String> years = new ArrayList<>();
        // The expected headers are computed from the clock in first-seen order, so the newest year
        // comes first. Usually days 0 to 15 ago share a year and 400 days ago falls in an earlier
        // one, giving two headers. Early in January, the 2, 5 or 15 days ago can land in the
        // previous year as well, giving three.
        for (int daysAgo : new int[]{0, 2, 5, 15, 400}) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -daysAgo);
            String year = c.get(Calendar.YEAR) + "年";
            if (!years.contains(year)) {
                years.add(year);
            }
        }
        RecyclerView rows = list.findViewById(R.id.rv_data);
        // The rows are the headers plus the five days: for example, 2 + 5 = 7 when the days span
        // two years.
        assertEquals(years.size() + 5, rows.getAdapter().getItemCount());
        assertEquals(years.get(0), texts(rows.findViewHolderForAdapterPosition(0).itemView).get(0));
        assertTrue(texts(list).containsAll(List.of("发作记录：", "服药记录：", "2", "复杂部分性发作1次，持续约1分钟")));

        // Row 1 is the newest day, directly under the first year header.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = nextStarted(list);
        assertEquals("20003", next.getStringExtra("PATIENT_ID"));
        DiaryVnsDiaryActivity day = start(DiaryVnsDiaryActivity.class, next);
        waitForText(day, "丙戊酸钠缓释片,每次500mg");
        List<String> texts = texts(day);
        assertTrue(texts.containsAll(List.of("全面强直阵挛发作1次，持续约2分钟", "身高：178cm，体重：75kg",
                "左乙拉西坦片,每次500mg", "178 cm", "75 kg")));
        // That day has 1 seizure and 2 medicine intakes, and because it has no note the note row
        // stays hidden.
        assertEquals("1", ((TextView) day.findViewById(R.id.tv_outbreak_time)).getText().toString());
        assertEquals("2", ((TextView) day.findViewById(R.id.tv_take_medicine_time)).getText().toString());
        assertEquals(View.GONE, day.findViewById(R.id.rl_note).getVisibility());
    }

    @Test
    public void aDayWithNotesOnlyShowsNotesAndAPatientWithoutDiaryShowsNone() {
        acceptAgreement();
        logIn();
        Calendar fiveDaysAgo = Calendar.getInstance();
        fiveDaysAgo.add(Calendar.DATE, -5);
        // The day is passed as a Date under P_CURRENT_DATE. This day's record has only a note, so
        // the effect and medicine blocks are hidden.
        DiaryVnsDiaryActivity day = start(DiaryVnsDiaryActivity.class, new Intent().putExtra("PATIENT_ID", "20003")
                .putExtra("P_CURRENT_DATE", fiveDaysAgo.getTime()).putExtra("P_TIME_SHOW", true));
        waitForText(day, "近期睡眠不足，情绪紧张");
        assertEquals(View.VISIBLE, day.findViewById(R.id.rl_note).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.cl_effect).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.rl_medicine).getVisibility());

        // The session from this test's login carries over. Patient 20001 has no epilepsy diary, so
        // the empty view shows with a count of 0.
        DiagnosisDiaryRecordListActivity none = open("20001");
        waitUntil(() -> none.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无癫痫日记", ((TextView) none.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals("0", ((TextView) none.findViewById(R.id.tv_num)).getText().toString());
    }
}
