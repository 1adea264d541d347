/*
 * Robolectric tests of linking a patient to an on-passage record in three ways: with a record
 * passed from the library, with a record picked from those matching the patient's name, or with a
 * new record. card() idles the main looper before each card click. A successful link finishes the
 * screen, and the server data is then checked on both the patient and the sale record. When
 * nothing matches, the create form opens with the patient's name and phone already filled in, and
 * its submit also closes the linking screen.
 */
package com.torvitor.pins_assistant.ui.patientSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.data.model.patient.OnPassageBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** The legacy linking of a patient to an on-passage record: from the library, by name, or a new one. */
public class TreatmentBindSaleJobTest extends AppTestBase {

    /**
     * Idles the looper first so the click is not ignored, as in the hub tests.
     */
    private static void card(TreatmentBindSaleActivity screen, int id) {
        ShadowLooper.idleMainLooper();
        screen.findViewById(id).performClick();
    }

    @Test
    public void aRecordChosenInTheLibraryIsLinkedAndTheHubOpens() {
        acceptAgreement();
        logIn();
        // The record passed in carries id 4 and database id 3004, the two values later found on
        // the patient and on the sale record after linking.
        OnPassageBean liu = new OnPassageBean(4, "刘芳", "510107197505187788", "四川省", "成都市", null, "13600000004",
                "[\"膀胱过度活动症\"]", "2020", "女", 3004, null, 0, "20004", null, 10001, "20004");
        // as OnPassageListActivity starts it
        TreatmentBindSaleActivity screen = start(TreatmentBindSaleActivity.class,
                new Intent().putExtra("data", liu).putExtra("fromList", true));
        waitForText(screen, "刘芳(芳芳)");
        assertTrue(texts(screen).containsAll(List.of("13600000004", "膀胱过度活动症", "6年")));
        // The card for creating a new record stays hidden when a record is passed in.
        assertEquals(View.GONE, screen.findViewById(R.id.mCard3).getVisibility());
        // mCard1 sends the link for the record that was passed in.
        card(screen, R.id.mCard1);
        waitUntil(screen::isFinishing);
        assertEquals(4, StubData.find(server, "patients", "patient_id", "20004").get("sale_patient_id").getAsInt());
        assertEquals(3004, StubData.find(server, "sale_patients", "name", "刘芳").get("database_id").getAsInt());
        // After linking, the screen opens the hub of patient 20004 under doctor 10001.
        Intent hub = nextStarted(screen);
        assertEquals(PatientSaleInfoActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("20004", hub.getStringExtra("patient_id"));
        assertEquals("10001", hub.getStringExtra("doctor_id"));
    }

    @Test
    public void recordsOfThePatientsNameAreOfferedAndOneMustBeChosen() {
        acceptAgreement();
        logIn();
        // as PatientSaleInfoActivity starts it
        TreatmentBindSaleActivity screen = start(TreatmentBindSaleActivity.class, new Intent().putExtra("patient_id", "20006"));
        // The masked id number of a record matching the patient's name shows that the matches have
        // loaded.
        waitForText(screen, "4403**********2233");
        // Linking before choosing a row only shows a toast and does not finish the screen.
        card(screen, R.id.mCard1);
        assertEquals("请先选择患者", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        card(screen, R.id.mCard1);
        waitUntil(screen::isFinishing);
        // The first matching row is the sale record with id 2, which is now linked to patient
        // 20006.
        assertEquals(2, StubData.find(server, "patients", "patient_id", "20006").get("sale_patient_id").getAsInt());
    }

    @Test
    public void withoutARecordANewOneIsCreatedForThePatientAndLinked() {
        acceptAgreement();
        logIn();
        TreatmentBindSaleActivity screen = start(TreatmentBindSaleActivity.class, new Intent().putExtra("patient_id", "20001"));
        // This text shows when no on-passage record matches the patient's name.
        waitForText(screen, "暂无匹配的在途患者");
        card(screen, R.id.mCard3);
        Intent create = nextStarted(screen);
        assertEquals(CreatePatientSaleActivity.class.getName(), create.getComponent().getClassName());
        CreatePatientSaleActivity form = start(CreatePatientSaleActivity.class, create);
        // The create form comes filled in with the patient's name and phone.
        assertEquals("张伟", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13600000001", ((EditText) form.findViewById(R.id.et_tel)).getText().toString());
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(form::isFinishing);
        // the form's event closes the linking screen
        assertTrue(screen.isFinishing());
        JsonObject created = StubData.find(server, "sale_patients", "name", "张伟");
        assertEquals("20001", created.get("patient_id").getAsString());
        // The record created by the form is the one the patient now links to.
        assertEquals(created.get("id").getAsInt(), StubData.find(server, "patients", "patient_id", "20001").get("sale_patient_id").getAsInt());
    }
}
