/*
 * Robolectric test of the sale patient hub for a patient already linked to an on-passage record.
 * The server data is changed before the hub starts, so its first load shows the link. Each button
 * is checked through click(), which asserts the started screen and returns its intent for checks
 * on the extras. Unlinking through the confirm dialog clears the link on both server records and
 * brings back the bind button, which then opens the linking screen.
 */
package com.torvitor.pins_assistant.ui.patientSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeSubmitActivity;
import com.torvitor.pins_assistant.ui.patient.PatientInfoDetailActivity;
import com.torvitor.pins_assistant.ui.patient.RemotectrlRecordListActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DiaryVnsEpilepsyActivity;
import com.torvitor.pins_assistant.ui.patient.diary.SignListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.server.StubData;

/** The legacy hub of a sale patient: the linked on-passage record, unlinking, contact. */
public class PatientSaleInfoJobTest extends AppTestBase {

    /**
     * Asserts the started screen's class and returns its intent, so each caller can check that
     * screen's extras.
     */
    private Intent click(PatientSaleInfoActivity hub, int id, Class<?> expected) {
        // ButterKnife takes one click per frame
        ShadowLooper.idleMainLooper();
        hub.findViewById(id).performClick();
        Intent next = nextStarted(hub);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aLinkedRecordIsShownAndCanBeUnlinked() {
        acceptAgreement();
        logIn();
        // Patient 20004 gets sale record id 4 and two diseases, and the sale record gets
        // database_id 3004. The test later expects both values back in extras and on the server.
        StubData.find(server, "patients", "patient_id", "20004").addProperty("sale_patient_id", 4);
        StubData.find(server, "patients", "patient_id", "20004").addProperty("user_disease", "[\"难治性OAB\",\"癫痫\"]");
        StubData.find(server, "sale_patients", "name", "刘芳").addProperty("database_id", 3004);
        // as OnPassageListActivity starts it for a linked record
        PatientSaleInfoActivity hub = start(PatientSaleInfoActivity.class, new Intent().putExtra("patient_id", "20004")
                .putExtra("doctor_id", "10001"));
        // Waiting for a disease text means the hub has finished loading.
        waitForText(hub, "膀胱过度活动症");
        assertTrue(texts(hub).containsAll(List.of("刘芳(芳芳)", "响应级别", "刘芳", "13600000004", "6年", "取消关联")));
        // The bind button stays hidden while the patient is linked.
        assertEquals(View.GONE, hub.findViewById(R.id.bind_treatment_button).getVisibility());

        assertEquals("20004", click(hub, R.id.tv_patient_info, PatientInfoDetailActivity.class).getStringExtra("patient_id"));
        assertEquals("20004", click(hub, R.id.ll_message, InquiryMessageActivity.class).getStringExtra("account"));
        click(hub, R.id.mDegreeRv, PatientDegreeSubmitActivity.class);
        Intent reports = click(hub, R.id.patient_remotectrl, RemotectrlRecordListActivity.class);
        // The reports screen gets the sale record's database_id 3004 set above, not the patient
        // id.
        assertEquals(3004, reports.getIntExtra("P_PATIENT", 0));
        assertEquals(1, reports.getIntExtra("is_assistant", 0));
        assertEquals("20004", click(hub, R.id.sign_list, SignListActivity.class).getStringExtra("P_PATIENT_ID"));
        Intent vns = click(hub, R.id.diary_vns, DiaryVnsEpilepsyActivity.class);
        // Height and weight are passed as strings under the keys HEIGHT and WIGHT.
        assertEquals("162", vns.getStringExtra("HEIGHT"));
        assertEquals("58", vns.getStringExtra("WIGHT"));

        // Idles the looper before this click for the same reason click() does.
        ShadowLooper.idleMainLooper();
        hub.findViewById(R.id.mCancelTv).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否取消关联"));
        // btn_ok in the confirm dialog sends the unlink request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The bind button becomes visible only after the unlink request has completed.
        waitUntil(() -> hub.findViewById(R.id.bind_treatment_button).getVisibility() == View.VISIBLE);
        // On the server the patient's sale_patient_id becomes 0, and the sale record's database_id
        // becomes JSON null.
        assertEquals(0, StubData.find(server, "patients", "patient_id", "20004").get("sale_patient_id").getAsInt());
        assertTrue(StubData.find(server, "sale_patients", "name", "刘芳").get("database_id").isJsonNull());
        assertEquals("20004", click(hub, R.id.bind_treatment_button, TreatmentBindSaleActivity.class).getStringExtra("patient_id"));
    }
}
