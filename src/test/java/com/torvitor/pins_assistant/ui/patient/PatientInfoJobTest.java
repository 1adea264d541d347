/*
 * Covers the older patient hub, started with a patient id and a doctor id. For a patient with a
 * case record, it follows every entry row down to the phone call, checking each started screen and
 * its extras. For one without, it checks that the binding row replaces the record block and that
 * diary rows follow the diseases. It also checks that a patient with no response level gets the
 * questionnaire instead of the level detail.
 */
package com.torvitor.pins_assistant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeDetailActivity;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeSubmitActivity;
import com.torvitor.pins_assistant.ui.patient.assess.AssessPatientActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DiaryVnsEpilepsyActivity;
import com.torvitor.pins_assistant.ui.patient.diary.SignListActivity;
import com.torvitor.pins_assistant.ui.patient.picture.PatientPictureActivity;
import com.torvitor.pins_assistant.ui.treatment.PatientBindTreatmentActivity;
import com.torvitor.pins_assistant.ui.treatment.PatientTreatmentListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The legacy patient hub of a doctor: case record link, profile, records and contact. */
public class PatientInfoJobTest extends AppTestBase {

    /**
     * Starts the hub for a patient and doctor pair. A test that needs a second hub calls start
     * directly, since the agreement and login are already done.
     */
    private PatientInfoActivity hub(String patientId, String doctorId) {
        acceptAgreement();
        logIn();
        // as PatientListActivity and SearchPatientActivity start it
        return start(PatientInfoActivity.class, new Intent().putExtra("patient_id", patientId).putExtra("doctor_id", doctorId));
    }

    /**
     * Checks the started class and returns the intent. Without the idle before the tap, the second
     * of two back-to-back calls would start nothing and nextStarted would fail.
     */
    private Intent click(PatientInfoActivity hub, int id, Class<?> expected) {
        // ButterKnife takes one click per frame
        ShadowLooper.idleMainLooper();
        hub.findViewById(id).performClick();
        Intent next = nextStarted(hub);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void hubShowsTheCaseRecordAndOpensItsScreens() {
        PatientInfoActivity hub = hub("20001", "10011");
        // Waiting for the masked ID-number line ensures the detail has loaded.
        waitForText(hub, "身份证号：1101**********1234");
        assertTrue(texts(hub).containsAll(List.of("张伟(张伟)", "首建档", "男   " + age(1958), "一级响应", "患者资料", "评估记录",
                "远程程控记录")));
        // With a case record bound, the bound block is visible.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.have_bind_treatment).getVisibility());

        // The records list receives the patient id, the doctor id and the patient object.
        Intent records = click(hub, R.id.show_treatment_info, PatientTreatmentListActivity.class);
        assertEquals("20001", records.getStringExtra("P_PATIENT_ID"));
        assertEquals("10011", records.getStringExtra("DOCTOR_ID"));
        assertTrue(records.hasExtra("P_PATIENT"));
        assertEquals("20001", click(hub, R.id.tv_patient_info, PatientInfoDetailActivity.class).getStringExtra("patient_id"));
        // Assessment receives the whole patient detail as a Serializable; checking its name shows
        // it is the loaded record.
        PatientDetail detail = (PatientDetail) click(hub, R.id.patient_assess, AssessPatientActivity.class)
                .getSerializableExtra("PATIENT");
        assertEquals("张伟", detail.patient_name);
        click(hub, R.id.patient_picture, PatientPictureActivity.class);
        Intent reports = click(hub, R.id.patient_remotectrl, RemotectrlRecordListActivity.class);
        // Reports get the numeric record id, and is_assistant is set to 1.
        assertEquals(3001, reports.getIntExtra("P_PATIENT", 0));
        assertEquals(1, reports.getIntExtra("is_assistant", 0));
        assertEquals("20001", click(hub, R.id.sign_list, SignListActivity.class).getStringExtra("P_PATIENT_ID"));
        assertEquals("20001", click(hub, R.id.mDegreeRv, PatientDegreeDetailActivity.class).getStringExtra("patient_id"));
        assertEquals("20001", click(hub, R.id.ll_message, InquiryMessageActivity.class).getStringExtra("account"));
        // The phone row starts a dial intent, not an activity class, so the helper is bypassed and
        // the tel: data string is compared instead.
        ShadowLooper.idleMainLooper();
        hub.findViewById(R.id.ll_telephone).performClick();
        assertEquals("tel:13600000001", nextStarted(hub).getDataString());
    }

    @Test
    public void withoutACaseRecordOnlyBindingIsOffered() {
        PatientInfoActivity hub = hub("20003", "10011");
        waitForText(hub, "王磊(磊子)");
        // settle lets the binding state apply before visibilities are read.
        settle();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.bind_treatment_button).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.have_bind_treatment).getVisibility());
        assertTrue(texts(hub).containsAll(List.of("关联电子病历", "癫痫日记")));
        // The epilepsy diary receives height and weight as strings; the weight key is WIGHT
        // exactly as spelled.
        Intent vns = click(hub, R.id.diary_vns, DiaryVnsEpilepsyActivity.class);
        assertEquals("178", vns.getStringExtra("HEIGHT"));
        assertEquals("75", vns.getStringExtra("WIGHT"));
        // Binding receives the patient and doctor ids under its own key names.
        Intent bind = click(hub, R.id.bind_treatment_button, PatientBindTreatmentActivity.class);
        assertEquals("20003", bind.getStringExtra("PATIENTID"));
        assertEquals("10011", bind.getStringExtra("P_DOCTOR_ID"));
        // no level yet for 刘芳: the level opens the questionnaire
        PatientInfoActivity other = start(PatientInfoActivity.class, new Intent().putExtra("patient_id", "20004")
                .putExtra("doctor_id", "10014"));
        // The level label shows the record has loaded. With no level set, the same row starts the
        // questionnaire.
        waitForText(other, "响应级别");
        assertEquals(PatientDegreeSubmitActivity.class.getName(), click(other, R.id.mDegreeRv, PatientDegreeSubmitActivity.class)
                .getComponent().getClassName());
    }
}
