/*
 * Tests the screen that links a patient without a case record, reached from the legacy patient
 * info page. One path searches for an existing record, picks it and confirms, which moves that
 * record to this patient. The other path creates a new record with a disease and a phone number.
 * Both check the result in the server data held by StubData, and check that the info page is shown
 * again afterwards.
 */
package com.torvitor.pins_assistant.ui.treatment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.patient.CreateNewTreatmentActivity;
import com.torvitor.pins_assistant.ui.patient.PatientInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** Linking a patient without a case record to one: search an existing record, or create one. */
public class PatientBindTreatmentJobTest extends AppTestBase {

    /** 赵敏 has no case record under 王建国; her legacy page offers the link. */
    private PatientBindTreatmentActivity openBind() {
        acceptAgreement();
        logIn();
        PatientInfoActivity info = start(PatientInfoActivity.class,
                new Intent().putExtra("patient_id", "20006").putExtra("doctor_id", "10011"));
        // Tapping only makes the info screen start an intent; the test then starts the bind
        // activity itself from the intent that nextStarted reports.
        tap(info.findViewById(R.id.bind_treatment_button));
        return start(PatientBindTreatmentActivity.class, nextStarted(info));
    }

    /**
     * Indexes the patients array by position, not by id, and reads it again on each call, so it
     * shows what the screens have written so far.
     */
    private JsonArray records(int patient) {
        return StubData.root(server).getAsJsonArray("patients").get(patient).getAsJsonObject().getAsJsonArray("records");
    }

    @Test
    public void linksARecordFoundBySearch() {
        PatientBindTreatmentActivity bind = openBind();
        assertTrue(texts(bind).containsAll(List.of("赵敏(赵敏)", "暂无匹配的病历")));
        // With no record chosen, the submit button is refused with a toast rather than opening the
        // confirmation.
        tap(bind.findViewById(R.id.button));
        assertEquals("请先选择患者", ShadowToast.getTextOfLatestToast());

        tapText(bind.getWindow().getDecorView(), "搜索病历");
        SearchTreamentActivity search = start(SearchTreamentActivity.class, nextStarted(bind));
        EditText input = search.findViewById(R.id.search_input);
        input.setText("陈建华");
        // The search runs from the keyboard's search action, since the test presses no button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(search, "1101**********9876");
        tap(((RecyclerView) search.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView);
        // Picking a result closes the search screen at once; after settle the bind screen lists
        // that record at position 0, and the test selects it.
        assertTrue(search.isFinishing());

        settle();
        tap(((RecyclerView) bind.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView);
        tap(bind.findViewById(R.id.button));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(bind::isFinishing);
        // Record 4006 is now under the patient at index 5 and gone from index 4, so linking moves
        // the record rather than copying it.
        assertEquals(4006, records(5).get(0).getAsJsonObject().get("database_id").getAsInt());
        assertEquals(0, records(4).size());
        // After finishing, the bind screen starts the info page again for the same patient id.
        Intent reopened = nextStarted(bind);
        assertEquals(PatientInfoActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("20006", reopened.getStringExtra("patient_id"));
    }

    @Test
    public void createsARecordAndGreetsTheFirstOne() {
        PatientBindTreatmentActivity bind = openBind();
        tapText(bind.getWindow().getDecorView(), "新建病历");
        CreateNewTreatmentActivity create = start(CreateNewTreatmentActivity.class, nextStarted(bind));
        assertEquals("特发性震颤", ((EditText) create.findViewById(R.id.et_disease)).getText().toString());
        ((EditText) create.findViewById(R.id.et_tel)).setText("1360000");
        tap(create.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, records(5).size());

        ((EditText) create.findViewById(R.id.et_tel)).setText("13600000006");
        tap(create.findViewById(R.id.btn_submit));
        waitUntil(create::isFinishing);
        JsonObject record = records(5).get(0).getAsJsonObject();
        assertEquals("10011", record.get("doctor_id").getAsString());
        JsonElement disease = StubData.root(server).getAsJsonArray("patients").get(5).getAsJsonObject().get("user_disease");
        // The disease is stored as a string that holds a JSON array, not as a JSON array.
        assertEquals("[\"特发性震颤\"]", disease.getAsString());

        // The info page started after creation shows a dialog about the first record, and no
        // longer shows the link entry.
        PatientInfoActivity info = start(PatientInfoActivity.class, nextStarted(create));
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("您已成功为该患者首次")));
        assertFalse(texts(info).contains("关联电子病历"));
    }
}
