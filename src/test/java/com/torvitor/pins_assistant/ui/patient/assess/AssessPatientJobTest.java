/*
 * Covers the legacy assessment path. A count screen is started with a PatientDetail; a scale
 * button launches that scale's record list; a record row launches its answers; and the list is
 * then paged past its last record. open returns only once the DBS section, the SNM section or the
 * empty background is visible, so each test reads the counts after the data has arrived. Patient
 * 20001 has DBS records, 20004 has records for only one SNM scale, and 20007 has none.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.data.model.PatientDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The legacy scale counts of a patient, a scale's records and a record's answers. */
public class AssessPatientJobTest extends AppTestBase {

    /** The legacy hubs pass the patient detail they loaded under "PATIENT". */
    private AssessPatientActivity open(String patientId) {
        acceptAgreement();
        logIn();
        PatientDetail patient = new PatientDetail();
        patient.user_id = patientId;
        AssessPatientActivity counts = start(AssessPatientActivity.class, new Intent().putExtra("PATIENT", patient));
        // Any one of the three becoming visible means the counts request has finished, whichever
        // kind of patient was loaded.
        waitUntil(() -> counts.findViewById(R.id.ll_dbs).getVisibility() == View.VISIBLE
                || counts.findViewById(R.id.ll_snm).getVisibility() == View.VISIBLE
                || counts.findViewById(R.id.emptyBg).getVisibility() == View.VISIBLE);
        return counts;
    }

    @Test
    public void countsOpenAScalesRecordsAndARecordItsAnswers() {
        AssessPatientActivity counts = open("20001");
        // Each count view holds one scale's total as a number plus a suffix: scale 203 has two
        // records and scale 204 one.
        assertEquals("2次评估记录", ((android.widget.TextView) counts.findViewById(R.id.count_203)).getText().toString());
        assertEquals("1次评估记录", ((android.widget.TextView) counts.findViewById(R.id.count_204)).getText().toString());
        // The newer self-assessment scales do not appear on this screen, even for the same
        // patient.
        assertFalse(texts(counts).contains("帕金森筛查问卷"));

        counts.findViewById(R.id.assess_dbs_203).performClick();
        AssessRecordActivity records = start(AssessRecordActivity.class, nextStarted(counts));
        // 18 is one record's score; waiting for it makes sure the rows exist before row 0 is
        // clicked.
        waitForText(records, "18");
        assertTrue(texts(records).containsAll(List.of("日常生活中运动症状自评表", "12", "18")));

        ((RecyclerView) records.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AssessDetailActivity detail = start(AssessDetailActivity.class, nextStarted(records));
        List<String> texts = texts(detail);
        assertTrue(texts.containsAll(List.of("12", "轻度", "评估表填写人：本人", "行走时是否拖步", "经常", "翻身是否困难", "偶尔")));
        // A record the patient filled in shows the filler line but no separate assessor label.
        assertFalse(texts.contains("评估人"));

        // the next page after the older record is empty
        ((RefreshLayout) records.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The toast is the only sign that the empty page came back; the list keeps the two records
        // it already had.
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ((RecyclerView) records.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void onlySectionsWithRecordsShow() {
        AssessPatientActivity counts = open("20004");
        // Sections and buttons are shown per scale. Patient 20004 has records only for scale 207,
        // so the DBS section, the 208 button and the empty background all stay gone.
        assertEquals(View.GONE, counts.findViewById(R.id.ll_dbs).getVisibility());
        assertEquals(View.VISIBLE, counts.findViewById(R.id.ll_snm).getVisibility());
        assertEquals(View.VISIBLE, counts.findViewById(R.id.assess_snm_207).getVisibility());
        assertEquals(View.GONE, counts.findViewById(R.id.assess_snm_208).getVisibility());
        assertEquals(View.GONE, counts.findViewById(R.id.emptyBg).getVisibility());

        PatientDetail none = new PatientDetail();
        none.user_id = "20007";
        // A second start in the same test reuses the logged-in session; for this patient only the
        // empty background shows.
        AssessPatientActivity empty = start(AssessPatientActivity.class, new Intent().putExtra("PATIENT", none));
        waitUntil(() -> empty.findViewById(R.id.emptyBg).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyBg).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ll_dbs).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ll_snm).getVisibility());
    }
}
