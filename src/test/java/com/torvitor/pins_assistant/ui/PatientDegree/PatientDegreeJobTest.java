/*
 * Fills the six-question response-level form for stub patient 20004, then checks what reaches the
 * stub server and the detail screen that follows. QUESTIONS maps a question index to its option
 * list, and answer clicks one option row in it, so a test gives its answers as one option index
 * per question. Submitting finishes the form and queues PatientDegreeDetailActivity, which the
 * test starts itself from the captured intent. The detail's button leads back to the form for the
 * same patient.
 */
package com.torvitor.pins_assistant.ui.PatientDegree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StubData;

/** Record a patient's response level questionnaire and view the answers. */
public class PatientDegreeJobTest extends AppTestBase {

    /**
     * Order matters: index 0 is the question reported as 疗法 when missing, and index 5 the one
     * reported as 品牌认知.
     */
    private static final int[] QUESTIONS = {R.id.mFirstRv, R.id.mSecondRv, R.id.mThirdRv, R.id.mFourthRv, R.id.mFirthRv,
            R.id.mSixRv};

    private JsonObject patient(String id) {
        return StubData.find(server, "patients", "patient_id", id);
    }

    private static void answer(PatientDegreeSubmitActivity form, int question, int option) {
        RecyclerView list = form.findViewById(QUESTIONS[question]);
        // getChildAt counts only laid-out rows, so option must be a row currently shown in that
        // list.
        list.getChildAt(option).performClick();
    }

    private PatientDegreeSubmitActivity form(String patientId) {
        acceptAgreement();
        logIn();
        // as a hub's response label starts it when there is no level yet
        return start(PatientDegreeSubmitActivity.class, new Intent().putExtra("patient_id", patientId));
    }

    @Test
    public void answersAreScoredIntoALevelAndShownBack() {
        PatientDegreeSubmitActivity form = form("20004");
        // These answers (counted from one: 1, 1, 1, 3, 1, 4) make the stub store 一级响应 as the
        // patient's response_tag.
        int[] options = {0, 0, 0, 2, 0, 3};
        for (int q = 0; q < options.length; q++) {
            answer(form, q, options[q]);
        }
        form.findViewById(R.id.mSubmitBt).performClick();
        // Finishing is the sign that the submit succeeded, and the server record is read only
        // after it.
        waitUntil(form::isFinishing);
        JsonObject saved = patient("20004").getAsJsonObject("response");
        assertEquals("很熟悉，认为总有一天会选择", saved.get("therapy").getAsString());
        assertEquals("和爱人、子女一起生活", saved.get("life").getAsString());
        assertEquals("一级响应", patient("20004").get("response_tag").getAsString());

        Intent next = nextStarted(form);
        assertEquals(PatientDegreeDetailActivity.class.getName(), next.getComponent().getClassName());
        PatientDegreeDetailActivity detail = start(PatientDegreeDetailActivity.class, next);
        waitForText(detail, "一级响应");
        assertTrue(texts(detail).contains("跟进标准：每周跟进一次，优先安排专家面诊"));
        RecyclerView therapy = detail.findViewById(R.id.mFirstRv);
        PatientDegreeAdapter adapter = (PatientDegreeAdapter) therapy.getAdapter();
        // The detail shows the saved answer marked: the first option of the therapy question is
        // selected and the second is not.
        assertTrue(adapter.getData().get(0).getSelect());
        assertFalse(adapter.getData().get(1).getSelect());

        detail.findViewById(R.id.mBtnTv).performClick();
        Intent again = nextStarted(detail);
        assertEquals(PatientDegreeSubmitActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("20004", again.getStringExtra("patient_id"));
    }

    @Test
    public void anUnansweredQuestionIsNamedAndNothingIsSent() {
        PatientDegreeSubmitActivity form = form("20004");
        // With nothing answered the message names the first question; after five answers it names
        // the sixth, so validation reports the first unanswered question in order.
        form.findViewById(R.id.mSubmitBt).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("疗法未填写"));
        for (int q = 0; q < 5; q++) {
            answer(form, q, 1);
        }
        form.findViewById(R.id.mSubmitBt).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("品牌认知未填写"));
        // settle runs any pending work, so the checks below show that nothing was sent, not merely
        // that nothing was sent yet.
        settle();
        assertFalse(form.isFinishing());
        assertFalse(patient("20004").has("response"));
    }
}
