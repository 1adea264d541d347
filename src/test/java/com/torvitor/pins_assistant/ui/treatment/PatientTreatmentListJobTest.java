/*
 * Covers the legacy case record screen of one patient, opened from his info page under a fixed
 * doctor, on a screen size set by the Config qualifier. Tests add a visit through the type dialogs
 * and the chief complaint, open and edit it, delete an older visit, unlink the whole record from
 * the menu, and refuse a visit without a chief complaint. Each step is checked both on screen and
 * in the visits and patients held by StubData, which starts with seven visits.
 */
package com.torvitor.pins_assistant.ui.treatment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.patient.PatientInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** The legacy electronic case record of a patient: visits list, add, detail, edit, delete, unlink. */
@Config(qualifiers = "w360dp-h800dp")
public class PatientTreatmentListJobTest extends AppTestBase {

    /** 张伟's case record under 王建国, opened from his legacy patient page. */
    private PatientTreatmentListActivity openList() {
        acceptAgreement();
        logIn();
        PatientInfoActivity info = start(PatientInfoActivity.class,
                new Intent().putExtra("patient_id", "20001").putExtra("doctor_id", "10011"));
        // Waiting for an older visit's text makes sure the list loaded before the tests read or
        // tap rows.
        info.findViewById(R.id.show_treatment_info).performClick();
        PatientTreatmentListActivity list = start(PatientTreatmentListActivity.class, nextStarted(info));
        waitForText(list, "左侧震颤加重");
        return list;
    }

    /**
     * Always the dialog opened last, so call it only after the tap that shows the dialog.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Finds a visit by trmtchief_id in the server data; the tests expect null once a visit is
     * deleted.
     */
    private JsonObject visit(int id) {
        return StubData.find(server, "visits", "trmtchief_id", id);
    }

    @Test
    public void addsEditsAndDeletesVisits() {
        PatientTreatmentListActivity list = openList();
        assertTrue(texts(list).containsAll(List.of("张伟", "13600000001", "帕金森", "华北神经医学中心", "DBS术后开机")));

        tap(list.findViewById(R.id.add_treatment));
        PatientAddTreatmentActivity add = start(PatientAddTreatmentActivity.class, nextStarted(list));
        // Each type field opens a picker dialog, and confirming without a change keeps its first
        // entry. Here that gives outpatient treatment and a first visit.
        tap(add.findViewById(R.id.treatment_type1));
        tapText(dialog(), "确定");
        tap(add.findViewById(R.id.treatment_type2));
        tapText(dialog(), "确定");
        ((EditText) add.findViewById(R.id.treatment_zhusu)).setText("右手震颤");
        tap(add.findViewById(R.id.title_right));
        waitUntil(add::isFinishing);
        // Seven visits exist at the start, so the new one gets id 8. It is stored under the
        // signed-in doctor, 10011.
        assertEquals("门诊治疗", visit(8).get("trmtchief_type").getAsString());
        assertEquals(10011, visit(8).get("trmtchief_doctorid").getAsInt());
        waitForText(list, "右手震颤");

        // The same RecyclerView is reused after the list reloads; position 0 is the newest visit,
        // and position 1 is the older visit with id 3.
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        PatientTreatmentDetailActivity detail = start(PatientTreatmentDetailActivity.class, nextStarted(list));
        assertTrue(texts(detail).containsAll(List.of("门诊治疗", "首诊", "右手震颤", "王建国")));
        tap(detail.findViewById(R.id.edit_btn));
        PatientEditTreatmentActivity edit = start(PatientEditTreatmentActivity.class, nextStarted(detail));
        ((EditText) edit.findViewById(R.id.treatment_detail)).setText("静止性震颤");
        tap(edit.findViewById(R.id.title_right));
        waitUntil(edit::isFinishing);
        assertEquals("静止性震颤", visit(8).get("trmtchief_detail").getAsString());

        tap(rows.findViewHolderForAdapterPosition(1).itemView);
        PatientTreatmentDetailActivity older = start(PatientTreatmentDetailActivity.class, nextStarted(list));
        tap(older.findViewById(R.id.delete_btn));
        tapText(dialog(), "确定");
        waitUntil(older::isFinishing);
        assertNull(visit(3));
        // The list drops the deleted visit without being reopened.
        waitUntil(() -> !texts(list).contains("左侧震颤加重"));
    }

    @Test
    public void unlinksTheCaseRecord() {
        PatientTreatmentListActivity list = openList();
        tap(list.findViewById(R.id.right_btn));
        // The menu is a PopupWindow, so it is found through Robolectric's shadow of the
        // application, not through the activity's views.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapText(menu.getContentView(), "取消病历关联");
        tapText(dialog(), "确定");
        waitUntil(list::isFinishing);
        // Unlinking empties the patient's records but keeps the patient entry at index 0.
        JsonObject patient = StubData.root(server).getAsJsonArray("patients").get(0).getAsJsonObject();
        assertEquals("20001", patient.get("patient_id").getAsString());
        assertEquals(0, patient.getAsJsonArray("records").size());
    }

    @Test
    public void aVisitNeedsItsChiefComplaint() {
        PatientTreatmentListActivity list = openList();
        tap(list.findViewById(R.id.add_treatment));
        PatientAddTreatmentActivity add = start(PatientAddTreatmentActivity.class, nextStarted(list));
        tap(add.findViewById(R.id.treatment_type1));
        tapText(dialog(), "确定");
        tap(add.findViewById(R.id.treatment_type2));
        tapText(dialog(), "确定");
        tap(add.findViewById(R.id.title_right));
        assertEquals("请填写主诉", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Still seven visits, so the refused save sent nothing.
        assertEquals(7, StubData.root(server).getAsJsonArray("visits").size());
    }
}
