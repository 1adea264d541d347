/*
 * Starts the case-record creation screen directly, with a serialized patient and a doctor id as
 * extras, and checks that the name field is prefilled from the patient. An empty name must be
 * refused with a toast while the screen stays open. A valid submit must finish the screen and
 * write a record under the given doctor into the server data held by StubData.
 */
package com.torvitor.pins_assistant.ui.treatment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.data.model.PatientDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubData;

/** Creating a case record for a patient by name (no screen starts it: extras as its siblings put them). */
public class CreateTreatmentJobTest extends AppTestBase {

    @Test
    public void createsTheRecordUnderTheDoctor() {
        acceptAgreement();
        logIn();
        // Only ids and a name are set; the name is what the form is expected to show.
        PatientDetail patient = new PatientDetail();
        patient.user_id = "20007";
        patient.user_real_id = 3007;
        patient.patient_name = "周强";
        CreateTreatmentActivity create = start(CreateTreatmentActivity.class,
                new Intent().putExtra(CreateTreatmentActivity.P_PATIENT, patient).putExtra("doctor_id", "10011"));
        EditText name = create.findViewById(R.id.nameText);
        assertEquals("周强", name.getText().toString());

        name.setText("");
        // This validation runs before any request is made, so the toast is there straight after
        // the click.
        create.findViewById(R.id.button).performClick();
        assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        name.setText("周强");
        settle();
        create.findViewById(R.id.button).performClick();
        waitUntil(create::isFinishing);
        assertEquals("创建病历成功", ShadowToast.getTextOfLatestToast());
        // Patients are indexed by position in the server data, and index 6 holds this patient's
        // records. One record was there before, so a successful submit makes two.
        JsonArray records = StubData.root(server).getAsJsonArray("patients").get(6).getAsJsonObject().getAsJsonArray("records");
        assertEquals(2, records.size());
        assertTrue(records.toString().contains("\"doctor_id\":\"10011\""));
    }
}
