/*
 * Checks the doctor's-patient hub against the stub server, started with a case-record id and the
 * doctor's string and numeric ids. One test reads the summary and follows each entry row, checking
 * which screen starts and the extras it carries. Another uses a second record to check the
 * disease-dependent diary row and the switch between the patient and visit tabs. The last uses an
 * unknown record and expects only the server's message. Started screens are never run; their
 * intents are only inspected.
 */
package com.torvitor.pins_assistant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeDetailActivity;
import com.torvitor.pins_assistant.ui.patient.assess.AssesPersonRecordActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DbsDiaryRecordActivity;
import com.torvitor.pins_assistant.ui.patient.picture.PatientPictureActivity;
import com.torvitor.pins_assistant.ui.treatment.TreatmentHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** The hub of a doctor's patient: case record summary, visit records and the screens it opens. */
public class MyPatientDetailJobTest extends AppTestBase {

    /**
     * Every hub test starts with the agreement accepted and the user logged in. The doctor extras
     * are the same for every record.
     */
    private MyPatientDetailActivity hub(String databaseId) {
        acceptAgreement();
        logIn();
        // as MyPatientListActivity starts it
        return start(MyPatientDetailActivity.class, new Intent().putExtra("my_database_id", databaseId)
                .putExtra("doctor_id", "10011").putExtra("doctor_real_id", 2011));
    }

    /**
     * Taps a view, asserts by class name which activity it started, and returns the intent so the
     * caller can check its extras. nextStarted is read right after the tap, so each call sees only
     * its own start.
     */
    private Intent click(MyPatientDetailActivity hub, int id, Class<?> expected) {
        hub.findViewById(id).performClick();
        Intent next = nextStarted(hub);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void hubShowsTheCaseRecordAndOpensItsScreens() {
        MyPatientDetailActivity hub = hub("4002");
        // Waiting for the nickname ensures the record has loaded before labels and rows are read.
        waitForText(hub, "秀英");
        List<String> texts = texts(hub);
        assertTrue(texts.containsAll(List.of("女", age(1962), "已关注", "问诊过", "帕金森病", years(2018), "136****0002")));
        assertTrue(texts.containsAll(List.of("患者资料", "影像资料", "量表自评结果", "远程程控报告")));
        assertEquals(1f, hub.findViewById(R.id.mSecondll).getAlpha(), 0f);

        // Profile, images and assessment all receive the patient's string id, while the reports
        // list gets a separate numeric P_PATIENT, so one record carries two identifiers.
        assertEquals("20002", click(hub, R.id.tv_patient_info, PatientInfoDetailActivity.class).getStringExtra("patient_id"));
        assertEquals("20002", click(hub, R.id.patient_picture, PatientPictureActivity.class).getStringExtra("patient_id"));
        assertEquals("20002", click(hub, R.id.patient_assess, AssesPersonRecordActivity.class).getStringExtra("patient_id"));
        // The reports list needs both doctor extras the hub was given: the string id under
        // IS_DOCTOR and the numeric id under DOCTOR_REAL_ID.
        Intent reports = click(hub, R.id.patient_remotectrl, RemotectrlRecordListActivity.class);
        assertEquals(3002, reports.getIntExtra("P_PATIENT", 0));
        assertEquals("10011", reports.getStringExtra("IS_DOCTOR"));
        assertEquals(2011, reports.getIntExtra("DOCTOR_REAL_ID", 0));
        // the last label is the response level
        LinearLayout labels = hub.findViewById(R.id.mLableLl);
        // Labels are added at run time, so the response level is found by its position rather than
        // by an id.
        labels.getChildAt(labels.getChildCount() - 1).performClick();
        assertEquals(PatientDegreeDetailActivity.class.getName(), nextStarted(hub).getComponent().getClassName());

        hub.findViewById(R.id.mMessageLy).performClick();
        // Messaging asks for confirmation first. The chat starts only after the dialog's OK,
        // addressed to the patient's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent chat = nextStarted(hub);
        assertEquals(InquiryMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20002", chat.getStringExtra("account"));
    }

    @Test
    public void visitTabOpensTheVisitRecordsAndDiariesFollowTheDiseases() {
        acceptAgreement();
        logIn();
        MyPatientDetailActivity hub = start(MyPatientDetailActivity.class, new Intent().putExtra("my_database_id", "4001")
                .putExtra("doctor_id", "10011").putExtra("doctor_real_id", 2011));
        // This record's disease shows the Parkinson diary row, which passes upper-case extras to
        // the DBS diary.
        waitForText(hub, "帕金森日记");
        Intent dbs = click(hub, R.id.diary_dbs, DbsDiaryRecordActivity.class);
        assertEquals("20001", dbs.getStringExtra("PATIENT_ID"));
        assertEquals("10011", dbs.getStringExtra("DOCTOR_ID"));

        // The visit tab shows the visit block and hides the patient block; switching back shows
        // the patient block again.
        hub.findViewById(R.id.mInquiryTab).performClick();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.mReformLl).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.mPatientInfoLl).getVisibility());
        Intent visits = click(hub, R.id.tv_InquiryHistory, TreatmentHistoryActivity.class);
        // Unlike the other screens, the visit history receives doctor_id as an int extra.
        assertEquals(10011, visits.getIntExtra("doctor_id", 0));
        assertTrue(visits.hasExtra("patientPksdbInfo"));
        hub.findViewById(R.id.mPatientTab).performClick();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.mPatientInfoLl).getVisibility());
    }

    @Test
    public void anUnknownCaseRecordShowsTheServersMessage() {
        MyPatientDetailActivity hub = hub("9999");
        // The unknown id makes the server answer with an error, and its message is toasted as it
        // is; the hub must then show no patient data.
        waitUntil(() -> "病历不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(hub).contains("秀英"));
    }
}
