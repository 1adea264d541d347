/*
 * Exercises a doctor's patient list, started as the patient tab starts it from a doctor row. The
 * screen must title itself with the doctor's name and record count and filter through the select
 * popup. It must also narrow by search and open a record's hub, passing the doctor's ids on. The
 * popup keeps its last choice between openings, so each filter step toggles chips relative to that
 * choice.
 */
package com.torvitor.pins_assistant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.data.MyPatientData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A doctor's patients (case records): list, filter, search and open one. */
public class MyPatientListJobTest extends AppTestBase {

    /**
     * The three extras identify the doctor whose records are listed; realId later reaches the hub
     * as doctor_real_id.
     */
    private MyPatientListActivity open(String doctorId, int realId, String name) {
        acceptAgreement();
        logIn();
        // as PatientFragment starts it from a doctor row
        return start(MyPatientListActivity.class, new Intent().putExtra("doctor_id", doctorId)
                .putExtra("doctor_real_id", realId).putExtra("doctor_name", name));
    }

    /**
     * Reads the adapter data directly, so assertions see the records themselves rather than
     * laid-out views.
     */
    private static List<MyPatientData> rows(MyPatientListActivity screen) {
        return screen.myPatientAdapter.getData();
    }

    @Test
    public void aDoctorsPatientsAreListedAndOpenTheirCaseRecord() {
        MyPatientListActivity screen = open("10011", 2011, "王建国");
        waitForText(screen, "王建国的患者(3)");
        waitUntil(() -> rows(screen).size() == 3);
        assertTrue(texts(screen).containsAll(List.of("门诊抄送患者", "秀英", "帕金森病", "已关注", "问诊过", "自建患者",
                "DBS手术适应症", "张伟", age(1958))));

        screen.findViewById(R.id.mSelectRv).performClick();
        // The popup is found as the latest one the application recorded.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.mDegreeTv4).performClick();
        pop.findViewById(R.id.mConfirmBtn).performClick();
        // Level four alone leaves a single record.
        waitUntil(() -> rows(screen).size() == 1);
        assertEquals("老陈", rows(screen).get(0).getUser_name());

        ((RecyclerView) screen.findViewById(R.id.mMyPatientRv)).getChildAt(0).performClick();
        // The hub receives the record's database id plus the doctor's string and numeric ids,
        // unchanged.
        Intent hub = nextStarted(screen);
        assertEquals(MyPatientDetailActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("4006", hub.getStringExtra("my_database_id"));
        assertEquals("10011", hub.getStringExtra("doctor_id"));
        assertEquals(2011, hub.getIntExtra("doctor_real_id", 0));

        // the window opens with the last choice: untick level 4, tick 未关联 (every row has its case record)
        screen.findViewById(R.id.mSelectRv).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first tap unticks level four, because the popup reopens with it chosen. No-contact
        // alone then matches nothing, since every record here already has a case record.
        pop.findViewById(R.id.mDegreeTv4).performClick();
        pop.findViewById(R.id.mNoContactTv).performClick();
        pop.findViewById(R.id.mConfirmBtn).performClick();
        waitUntil(() -> rows(screen).isEmpty());
    }

    @Test
    public void searchNarrowsTheListAndNoMatchShowsTheEmptyView() {
        MyPatientListActivity screen = open("10012", 2012, "李春梅");
        // This doctor has two records.
        waitUntil(() -> rows(screen).size() == 2);
        ((EditText) screen.findViewById(R.id.searchEt)).setText("磊");
        waitUntil(() -> rows(screen).size() == 1);
        assertEquals("4004", rows(screen).get(0).getUser_id());
        ((EditText) screen.findViewById(R.id.searchEt)).setText("张");
        // A word that nothing matches empties the data and shows the empty view.
        waitUntil(() -> rows(screen).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mEmptyRl).getVisibility());
        // The clear button resets the search: both rows return and the empty view is hidden.
        screen.findViewById(R.id.mClearImg).performClick();
        waitUntil(() -> rows(screen).size() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.mEmptyRl).getVisibility());
    }
}
