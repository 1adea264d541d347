/*
 * Starts the tabbed assessment host directly with a PatientDetail that holds only a user id, and
 * waits for a record count to load. It then checks both tab titles, the texts on each tab's page,
 * and that selecting the second tab moves the pager to it. Both pages are read as fragments from
 * the fragment manager, in tab order.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.data.model.PatientDetail;

import org.junit.Test;

import java.util.List;

/** The tabbed assessment host (nothing starts it): the patient's counts and the doctor's empty tab. */
public class AssessMainJobTest extends AppTestBase {

    @Test
    public void patientTabCountsAndDoctorTabIsEmpty() {
        acceptAgreement();
        logIn();
        PatientDetail patient = new PatientDetail();
        patient.user_id = "20001";
        AssessMainActivity main = start(AssessMainActivity.class, new Intent().putExtra("PATIENT", patient));
        // Waiting for the count text ensures the patient page has loaded before any page is read.
        waitForText(main, "2次评估记录");
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals("患者自评", tabs.getTabAt(0).getText().toString());
        assertEquals("医生评分", tabs.getTabAt(1).getText().toString());

        // Index 0 is the patient page and index 1 the doctor page; both are already present before
        // the second tab is selected.
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        View patientPage = pages.get(0).getView();
        View doctorPage = pages.get(1).getView();
        assertTrue(texts(patientPage).containsAll(List.of("日常生活中运动症状自评表", "2次评估记录", "1次评估记录")));
        assertEquals(List.of("暂无评估记录"), texts(doctorPage));

        tabs.getTabAt(1).select();
        // settle lets the tab selection reach the pager before its current item is read.
        settle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewpager_content)).getCurrentItem());
    }
}
