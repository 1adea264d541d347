/*
 * Drives PatientListActivity for one doctor against StubServer, after accepting the agreement and
 * logging in as a user would. One test covers both tabs: what each lists, the second tab's count
 * label, and that the search button and a row tap open the right screens with the doctor's and
 * patient's ids. The other test applies a filter from the popup and checks that it empties the
 * list and still holds after a pull to refresh.
 */
package com.torvitor.pins_assistant.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.patient.PatientInfoActivity;
import com.torvitor.pins_assistant.ui.patient.SearchPatientActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A doctor's patients in two tabs: followers of the doctor and patients after a visit. */
public class PatientListJobTest extends AppTestBase {

    /**
     * The steps run in this order because acceptAgreement must come before logIn, and the screen
     * starts only once a login is stored.
     */
    private PatientListActivity open() {
        acceptAgreement();
        logIn();
        // started directly with the extras its start() puts
        PatientListActivity screen = start(PatientListActivity.class, new Intent().putExtra("doctor_id", "10012")
                .putExtra("doctor_name", "李春梅"));
        // Waits on the adapter's data rather than the views. The first tab loads by itself and
        // holds one patient here, so a test starts only after that first load.
        waitUntil(() -> screen.dataList.size() == 1);
        return screen;
    }

    @Test
    public void bothTabsListTheDoctorsPatientsAndOpenThem() {
        PatientListActivity screen = open();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 2);
        // The second tab's label carries its patient count, here 2. That matches dataList's size
        // once the tab is selected below.
        assertEquals("诊后患者（2）", tabs.getTabAt(1).getText().toString());
        assertTrue(texts(screen).containsAll(List.of("李春梅的患者", "王磊(磊子)", "VNS手术适应症", "三级响应")));

        screen.findViewById(R.id.mChartIV).performClick();
        Intent search = nextStarted(screen);
        assertEquals(SearchPatientActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("10012", search.getStringExtra("doctor_id"));
        // patientType follows the selected tab: 101 for the first tab, and 102 for the second, as
        // the end of this test checks.
        assertEquals(101, search.getIntExtra("patientType", 0));

        // Selecting the tab reloads dataList with that tab's patients. The wait is needed because
        // the list fills only when the request answers.
        tabs.getTabAt(1).view.performClick();
        waitUntil(() -> screen.dataList.size() == 2);
        assertEquals("20002", screen.dataList.get(0).patient_id);
        ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // The first row opens PatientInfoActivity with that row's patient_id and with the
        // doctor_id the screen was started with.
        Intent info = nextStarted(screen);
        assertEquals(PatientInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("20002", info.getStringExtra("patient_id"));
        assertEquals("10012", info.getStringExtra("doctor_id"));
        screen.findViewById(R.id.mChartIV).performClick();
        assertEquals(102, nextStarted(screen).getIntExtra("patientType", 0));
    }

    @Test
    public void aFilterWithoutMatchesShowsTheTabsEmptyText() {
        PatientListActivity screen = open();
        screen.findViewById(R.id.mSelectRv).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picks an option in the filter popup, and the filter applies only on confirm.
        pop.findViewById(R.id.mOperateTv).performClick();
        pop.findViewById(R.id.mConfirmBtn).performClick();
        waitUntil(() -> screen.dataList.isEmpty());
        // The empty text shown is the first tab's, since the filter was applied while that tab was
        // selected.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyBg).getVisibility());
        assertTrue(texts(screen).contains("暂无关注医生的患者"));
        // closed again without a choice, the filter still holds for a pull to refresh
        screen.findViewById(R.id.mSelectRv).performClick();
        // Dismisses the popup without confirming. The refresh below must still send the earlier
        // filter, so the list stays empty.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        SmartRefreshLayout list = screen.findViewById(R.id.refreshLayout);
        list.autoRefresh();
        // State None means the refresh has finished, so the empty list is the refreshed result and
        // not leftover data.
        waitUntil(() -> list.getState() == RefreshState.None);
        assertTrue(screen.dataList.isEmpty());
    }
}
