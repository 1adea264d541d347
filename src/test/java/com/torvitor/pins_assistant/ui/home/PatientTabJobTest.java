/*
 * Opens the patients tab of MainActivity and checks that PatientFragment lists all four served
 * doctors. It checks that tapping a doctor opens MyPatientListActivity with that doctor's ids and
 * name, and that the followers row opens FocusPatientActivity for the logged-in assistant. The
 * fragment is looked up by its "patient" tag, so the test can read its adapter directly.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.patient.FocusPatientActivity;
import com.torvitor.pins_assistant.ui.patient.MyPatientListActivity;

import org.junit.Test;

import java.util.List;

/** The patients tab: the served doctors, each opening its patient list, and my followers. */
public class PatientTabJobTest extends AppTestBase {

    @Test
    public void tabListsTheServedDoctorsAndOpensTheirPatients() {
        acceptAgreement();
        MainActivity main = start(MainActivity.class, logIn());
        main.findViewById(R.id.mPatientTab).performClick();
        PatientFragment fragment = (PatientFragment) main.getSupportFragmentManager().findFragmentByTag("patient");
        View tab = fragment.requireView();
        // The adapter holding four doctors means the data has loaded; this tab shows all served
        // doctors, unlike the workspace dashboard, which stops at three.
        waitUntil(() -> fragment.mAdapter.getData().size() == 4);
        // Empties the started-activity queue so the intents asserted below come only from the
        // clicks in this test.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the other tabs opened
        }
        List<String> texts = texts(tab);
        assertTrue(texts.containsAll(List.of("王建国", "神经外科 · 主任医师", "华北神经医学中心", "李春梅")));
        assertEquals("赵丽华", fragment.mAdapter.getData().get(3).getDoctor_name());
        // The "nothing" view stays GONE because the list is not empty.
        assertEquals(View.GONE, tab.findViewById(R.id.mNothingRv).getVisibility());

        ((RecyclerView) tab.findViewById(R.id.mDoctorRv)).getChildAt(1).performClick();
        Intent list = nextStarted(main);
        assertEquals(MyPatientListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("10012", list.getStringExtra("doctor_id"));
        // getIntExtra defaults to 0, so a missing extra fails this assertion instead of throwing.
        assertEquals(2012, list.getIntExtra("doctor_real_id", 0));
        assertEquals("李春梅", list.getStringExtra("doctor_name"));

        tab.findViewById(R.id.mToMyListCl).performClick();
        Intent followers = nextStarted(main);
        assertEquals(FocusPatientActivity.class.getName(), followers.getComponent().getClassName());
        // The followers screen gets the logged-in user's id under the doctor_id key.
        assertEquals("10001", followers.getStringExtra("doctor_id"));
    }
}
