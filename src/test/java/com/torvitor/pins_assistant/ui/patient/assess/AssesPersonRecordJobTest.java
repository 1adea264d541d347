/*
 * Tests walk a patient's self-assessments through three screens: the scale list, one scale's
 * records, and one record's result detail. Each next screen is started with the intent that a row
 * click on the previous screen launched, so the extras are exactly the ones the app sends. open()
 * logs in and starts the scale list for a patient id, then waits for its title. Further tests
 * cover loading past the last record, text answers, a patient with no scales, and the
 * evaluation-basis web dialog surviving a rotation.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A patient's self-assessments: scales by category, a scale's records, a record's result. */
public class AssesPersonRecordJobTest extends AppTestBase {

    /** The patient hubs open the scales with the patient's id under "patient_id". */
    private AssesPersonRecordActivity open(String patientId) {
        acceptAgreement();
        logIn();
        AssesPersonRecordActivity scales = start(AssesPersonRecordActivity.class, new Intent().putExtra("patient_id", patientId));
        waitForText(scales, "评估量表");
        return scales;
    }

    /**
     * The row must already be laid out, because findViewHolderForAdapterPosition returns null for
     * positions that are not bound.
     */
    private static Intent click(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(activity);
    }

    @Test
    public void scalesOpenTheirRecordsAndARecordItsResult() {
        AssesPersonRecordActivity scales = open("20001");
        // The whole list is compared in order: the screen title first, then the category header,
        // then the scales under it.
        assertEquals(List.of("量表自评结果", "帕金森病评估量表", "帕金森筛查问卷", "抑郁自评量表"), texts(scales));

        // row 0 is the category header, row 1 the first scale
        AssesPatientResultListActivity records = start(AssesPatientResultListActivity.class,
                click(scales, R.id.mPersonRecordRv, 1));
        waitForText(records, "中度");
        List<String> texts = texts(records);
        assertTrue(texts.contains("帕金森筛查问卷"));
        // Each record row shows its score and severity in one string, so the extra spaces are part
        // of the expected text.
        assertTrue(texts.containsAll(List.of("得分  3分   中度", "得分  2分   轻度")));
        // The adapter holds three items, one more than the two record rows checked by text above.
        assertEquals(3, ((RecyclerView) records.findViewById(R.id.mAssessResultRv)).getAdapter().getItemCount());

        Intent open = click(records, R.id.mAssessResultRv, 0);
        // The detail screen reads module 227 and record id 1 from the intent built by the record
        // row.
        assertEquals(227, open.getIntExtra("module", 0));
        assertEquals(1, open.getIntExtra("id", 0));
        AssessResultDetailActivity detail = start(AssessResultDetailActivity.class, open);
        waitForText(detail, "您是否有手或脚的静止性抖动？");
        texts = texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("帕金森筛查问卷", "张伟", "评估表填写人：本人", "多巴丝肼片,125mg", "中度",
                "您是否觉得动作变慢、变笨拙？", "有", "没有")));

        // the evaluation basis of the scale, under its old module number
        detail.findViewById(R.id.mIntroduceFromRv).performClick();
        settle();
        // Takes the first fragment, which assumes the evaluation dialog is the only fragment
        // attached to the detail screen.
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().getFragments().get(0);
        WebView page = dialog.getDialog().findViewById(R.id.webView);
        // getLastLoadedUrl shows the page requested by the WebView and does not fetch anything.
        assertEquals("https://res.example/html/description/evaluation_basis/question_201.html",
                shadowOf(page).getLastLoadedUrl());
        // a rotation rebuilds the dialog with the same page
        dialog = (DialogFragment) recreate(detail).getSupportFragmentManager().getFragments().get(0);
        page = dialog.getDialog().findViewById(R.id.webView);
        assertEquals("https://res.example/html/description/evaluation_basis/question_201.html",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void loadingMoreAfterTheLastRecordAddsNothing() {
        AssesPersonRecordActivity scales = open("20001");
        AssesPatientResultListActivity records = start(AssesPatientResultListActivity.class,
                click(scales, R.id.mPersonRecordRv, 1));
        waitForText(records, "中度");
        ((SmartRefreshLayout) records.findViewById(R.id.mReferSl)).autoLoadMore();
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at three, the same as after the first load.
        assertEquals(3, ((RecyclerView) records.findViewById(R.id.mAssessResultRv)).getAdapter().getItemCount());
    }

    @Test
    public void textAnswersShowTheirValueAndAPatientWithoutScalesShowsNone() {
        AssesPersonRecordActivity scales = open("20004");
        // 排尿功能 (OABSS) first, then 疼痛 (VAS): rows 0 header, 1 OABSS, 2 header, 3 VAS
        assertEquals(List.of("量表自评结果", "排尿功能评估量表", "膀胱过度活动症评分（OABSS）问卷表", "疼痛评估量表", "VAS疼痛评分"),
                texts(scales));
        AssesPatientResultListActivity records = start(AssesPatientResultListActivity.class,
                click(scales, R.id.mPersonRecordRv, 3));
        // Waiting for 得分 ensures the record rows are bound before row 0 is clicked.
        waitForText(records, "得分");
        AssessResultDetailActivity detail = start(AssessResultDetailActivity.class,
                click(records, R.id.mAssessResultRv, 0));
        waitForText(detail, "疼痛部位");
        // Free-value answers appear as their raw values, a score of 6 and a body location, rather
        // than as option labels.
        assertTrue(texts(detail).containsAll(List.of("请在0-10之间为您当前的疼痛程度打分", "6", "下腹部")));

        AssesPersonRecordActivity none = start(AssesPersonRecordActivity.class, new Intent().putExtra("patient_id", "20007"));
        // Patient 20007 has no scales, so the empty-state view is shown instead of the list.
        waitUntil(() -> none.findViewById(R.id.mNothingRv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.mNothingRv).getVisibility());
        assertFalse(texts(none).contains("帕金森病评估量表"));
    }
}
