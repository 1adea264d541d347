/*
 * Tests the hub page of a patient who follows the signed-in doctor, started only with the
 * my_focus_id extra. It checks the profile summary, which diary entries the patient's diseases
 * show, and the label, message, phone and referral actions. For each action it checks the intent
 * that is started and its extras. A patient without a level or a phone number gets the
 * questionnaire and a hint instead, and a patient who does not follow the doctor gets only the
 * server's message as a toast.
 */
package com.torvitor.pins_assistant.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeDetailActivity;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeSubmitActivity;
import com.torvitor.pins_assistant.ui.patient.PatientInfoDetailActivity;
import com.torvitor.pins_assistant.ui.patient.RemotectrlRecordListActivity;
import com.torvitor.pins_assistant.ui.patient.assess.AssesPersonRecordActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DbsDiaryRecordActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DiagnosisDiaryRecordListActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DiarySnmPeeActivity;
import com.torvitor.pins_assistant.ui.patient.picture.PatientPictureActivity;
import com.torvitor.pins_assistant.ui.refer.ReferToListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** The hub of a patient who follows me: profile summary, labels and the screens it opens. */
public class FocusPatientDetailJobTest extends AppTestBase {

    private FocusPatientDetailActivity hub(String patientId) {
        acceptAgreement();
        logIn();
        // as FocusPatientActivity starts it
        return start(FocusPatientDetailActivity.class, new Intent().putExtra("my_focus_id", patientId));
    }

    /**
     * Returns the live object held by StubData, so changing it changes what the server serves to
     * screens opened later.
     */
    private JsonObject patient(String id) {
        return StubData.find(server, "patients", "patient_id", id);
    }

    /**
     * Clicks the view, asserts the class of the activity started next, and returns that intent so
     * its extras can be checked.
     */
    private Intent click(FocusPatientDetailActivity hub, int id, Class<?> expected) {
        hub.findViewById(id).performClick();
        Intent next = nextStarted(hub);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void hubShowsThePatientAndOpensItsScreens() {
        FocusPatientDetailActivity hub = hub("20003");
        waitForText(hub, "王磊");
        List<String> texts = texts(hub);
        // years(2012) is the base class's text for the time since that year, as the profile shows
        // it.
        assertTrue(texts.containsAll(List.of("王磊", "VNS手术适应症", "三级响应", "癫痫", years(2012), "身份证号：", "136****0003",
                "患者资料", "影像资料", "癫痫日记", "量表自评结果", "远程程控报告")));
        assertFalse("diaries follow the diseases", texts.contains("帕金森日记") || texts.contains("排尿日记"));

        assertEquals("20003", click(hub, R.id.tv_patient_info, PatientInfoDetailActivity.class).getStringExtra("patient_id"));
        assertEquals("20003", click(hub, R.id.patient_picture, PatientPictureActivity.class).getStringExtra("patient_id"));
        Intent vns = click(hub, R.id.diary_vns, DiagnosisDiaryRecordListActivity.class);
        // The diary screen takes upper-case keys, including HEIGHT and WIGHT as strings; for this
        // patient DAILY_TYPE is 2.
        assertEquals("20003", vns.getStringExtra("PATIENT_ID"));
        assertEquals(2, vns.getIntExtra("DAILY_TYPE", 0));
        assertEquals("178", vns.getStringExtra("HEIGHT"));
        assertEquals("75", vns.getStringExtra("WIGHT"));
        assertEquals("20003", click(hub, R.id.patient_assess, AssesPersonRecordActivity.class).getStringExtra("patient_id"));
        Intent reports = click(hub, R.id.patient_remotectrl, RemotectrlRecordListActivity.class);
        // The report list takes the patient's numeric id 3003, not the string 20003, and
        // is_assistant 1.
        assertEquals(3003, reports.getIntExtra("P_PATIENT", 0));
        assertEquals(1, reports.getIntExtra("is_assistant", 0));

        // the response label opens the answers given
        ((LinearLayout) hub.findViewById(R.id.mLableLl)).getChildAt(1).performClick();
        // The label's index differs by patient: 1 here, and 0 for the patient without a level
        // further down.
        Intent level = nextStarted(hub);
        assertEquals(PatientDegreeDetailActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("20003", level.getStringExtra("patient_id"));

        hub.findViewById(R.id.mMessageLy).performClick();
        // Messaging asks for a confirmation first; the chat starts only after OK, with the patient
        // id as account.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent chat = nextStarted(hub);
        assertEquals(InquiryMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20003", chat.getStringExtra("account"));
        hub.findViewById(R.id.mPhoneLy).performClick();
        Intent dial = nextStarted(hub);
        // The phone action only opens the dialer, with the number as a tel URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000003", dial.getDataString());
        Intent refer = click(hub, R.id.mReformLy, ReferToListActivity.class);
        assertEquals("20003", refer.getStringExtra("patient_id"));
        assertEquals("王磊", refer.getStringExtra("patient_name"));
    }

    @Test
    public void diariesLabelsAndContactFollowThePatientsData() {
        FocusPatientDetailActivity hub = hub("20001");
        waitForText(hub, "张伟");
        List<String> texts = texts(hub);
        assertTrue(texts.containsAll(List.of(age(1958), years(2015), "帕金森日记")));
        assertFalse(texts.contains("癫痫日记") || texts.contains("排尿日记"));
        Intent dbs = click(hub, R.id.diary_dbs, DbsDiaryRecordActivity.class);
        assertEquals("20001", dbs.getStringExtra("PATIENT_ID"));
        assertEquals("10001", dbs.getStringExtra("DOCTOR_ID"));

        // Setting the phone to JSON null before the hub loads makes the page find no number; this
        // is done without signing in again.
        patient("20004").add("user_telephone", null);
        hub = start(FocusPatientDetailActivity.class, new Intent().putExtra("my_focus_id", "20004"));
        waitForText(hub, "刘芳");
        assertTrue(texts(hub).containsAll(List.of("排尿日记", "响应级别")));
        assertEquals("20004", click(hub, R.id.diary_snm, DiarySnmPeeActivity.class).getStringExtra("PATIENT_ID"));

        // no level yet: the label opens the questionnaire
        ((LinearLayout) hub.findViewById(R.id.mLableLl)).getChildAt(0).performClick();
        assertEquals(PatientDegreeSubmitActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        // no phone number: a hint instead of the dialer
        hub.findViewById(R.id.mPhoneLy).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("该患者未提供电话号码，您可以尝试给他发消息"));
    }

    @Test
    public void aPatientWhoDoesNotFollowMeShowsTheServersMessage() {
        FocusPatientDetailActivity hub = hub("20007");
        // The server's refusal reaches the user only as a toast, and the patient's name never
        // appears.
        waitUntil(() -> "该患者未关注您".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(hub).contains("周强"));
    }
}
