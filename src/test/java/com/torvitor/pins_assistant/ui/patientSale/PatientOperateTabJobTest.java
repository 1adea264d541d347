/*
 * Tests the surgery-indication patients screen, a ViewPager2 with two tabs, each holding a
 * PatientOperateListFragment. Pages are fetched by the "f" plus position tag, and loading is
 * awaited through each fragment's adapter data size. Tapping a row on the first tab opens
 * PatientSaleInfoActivity, and on the second tab opens PatientInfoActivity, each with patient and
 * doctor ids. A rotation test checks that the second tab still fills after recreate.
 */
package com.torvitor.pins_assistant.ui.patientSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.patient.PatientInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Patients with a surgery indication: my followers and the doctors' patients. */
public class PatientOperateTabJobTest extends AppTestBase {

    @Test
    public void bothTabsListIndicatedPatientsAndOpenTheirHubs() {
        acceptAgreement();
        logIn();
        PatientOperateTabActivity screen = start(PatientOperateTabActivity.class, new Intent());
        // Page 0 is created when the screen starts, so its fragment exists before any tab is
        // selected.
        PatientOperateListFragment followers = (PatientOperateListFragment) screen.getSupportFragmentManager().findFragmentByTag("f0");
        // The first tab loads three followers asynchronously, so the test waits on the adapter
        // data rather than on the views.
        waitUntil(() -> followers.mAdapter.getData().size() == 3);
        assertTrue(texts(screen).containsAll(List.of("手术适应症患者", "关注我的患者", "医生的患者", "张伟(张伟)",
                "DBS手术适应症", "一级响应", "王磊(磊子)", "VNS手术适应症")));
        RecyclerView rows = followers.requireView().findViewById(R.id.mOperateRv);
        // getChildAt counts the children laid out on screen, so index 2 is the third visible row.
        // Tapping its status name opens a dialog that names the indication.
        rows.getChildAt(2).findViewById(R.id.mStatusNameTv).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("VNS手术适应症患者"));
        // A tap on the row itself, rather than on its status name, opens the patient's sales hub.
        rows.getChildAt(0).performClick();
        Intent sale = nextStarted(screen);
        assertEquals(PatientSaleInfoActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("20001", sale.getStringExtra("patient_id"));
        assertEquals("10001", sale.getStringExtra("doctor_id"));

        ((TabLayout) screen.findViewById(R.id.mOperateTab)).getTabAt(1).select();
        settle();
        // Selecting the tab moves the pager, which is what creates page 1 and its f1 fragment.
        assertEquals(1, ((ViewPager2) screen.findViewById(R.id.mOperateVp)).getCurrentItem());
        // ViewPager2 tags its pages "f" + position
        PatientOperateListFragment doctors = (PatientOperateListFragment) screen.getSupportFragmentManager().findFragmentByTag("f1");
        // 李秀英 has case records with two served doctors
        waitUntil(() -> doctors.mAdapter.getData().size() == 4);
        ((RecyclerView) doctors.requireView().findViewById(R.id.mOperateRv)).getChildAt(2).performClick();
        Intent info = nextStarted(screen);
        assertEquals(PatientInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("20002", info.getStringExtra("patient_id"));
        assertEquals("10012", info.getStringExtra("doctor_id"));
    }

    @Test
    public void theDoctorsTabKeepsItsListAfterARotation() {
        acceptAgreement();
        logIn();
        PatientOperateTabActivity screen = start(PatientOperateTabActivity.class, new Intent());
        ((TabLayout) screen.findViewById(R.id.mOperateTab)).getTabAt(1).select();
        settle();
        // The tab is selected before the rotation, so f1 must be rebuilt on the new activity.
        PatientOperateTabActivity rotated = recreate(screen);
        PatientOperateListFragment doctors = (PatientOperateListFragment) rotated.getSupportFragmentManager().findFragmentByTag("f1");
        // Four rows again confirm that the rebuilt second page still loads the doctors' patients.
        waitUntil(() -> doctors.mAdapter.getData().size() == 4);
    }
}
