/*
 * Works on the visit records of one case record, opened from a patient page the way the page's tab
 * opens them. Tests add a visit with both type pickers and the quick chief complaint screen, edit
 * and archive a visit, delete one, and check the validation messages in the order they appear. The
 * list is kept in an ActivityController, so a test can pause and resume it to make it load again.
 * Results are checked in the visits held by StubData, which starts with seven visits.
 */
package com.torvitor.pins_assistant.ui.treatment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.patient.MyPatientDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** Visit records of a case record: list, add (with the quick chief complaint), detail, edit, archive, delete. */
public class TreatmentHistoryJobTest extends AppTestBase {

    /**
     * Set only by openHistory; pause and resume work only through this controller, because the
     * other screens are started by the base class.
     */
    private ActivityController<TreatmentHistoryActivity> history;

    /** Opens 张伟's visit records from his page under 王建国, as the "诊疗信息" tab does. */
    private TreatmentHistoryActivity openHistory() {
        acceptAgreement();
        logIn();
        MyPatientDetailActivity patient = start(MyPatientDetailActivity.class, new Intent()
                .putExtra("my_database_id", "4001").putExtra("doctor_id", "10011").putExtra("doctor_real_id", 2011));
        View inquiryHistory = patient.findViewById(R.id.tv_InquiryHistory);
        // The view gets its click listener only after the patient page has loaded, so clicking
        // earlier would do nothing.
        waitUntil(inquiryHistory::hasOnClickListeners);
        inquiryHistory.performClick();
        // Built with Robolectric here instead of start, so the controller is kept for the later
        // pause and resume.
        history = Robolectric.buildActivity(TreatmentHistoryActivity.class, nextStarted(patient)).setup();
        waitForText(history.get(), "左侧震颤加重");
        return history.get();
    }

    private View row(TreatmentHistoryActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Scrolling and then idling the main looper lays out a row that is off screen, so its view
        // holder is not null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonObject visit(int id) {
        return StubData.find(server, "visits", "trmtchief_id", id);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void addsAVisitWithAQuickChiefComplaint() {
        TreatmentHistoryActivity screen = openHistory();
        // On the list the two visit types are joined by two spaces; the detail screen uses one.
        assertTrue(texts(screen).containsAll(List.of("张伟", "王建国", "远程会诊  其他", "DBS术后开机")));
        // the archived visit carries the stamp
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.isShow).getVisibility());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.isShow).getVisibility());

        screen.findViewById(R.id.add_treatment).performClick();
        TreatmentAddActivity add = start(TreatmentAddActivity.class, nextStarted(screen));
        assertTrue(texts(add).containsAll(List.of("张伟", "华北神经医学中心", "王建国")));
        add.findViewById(R.id.mTypeOneRl).performClick();
        ((NumberPicker) ((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).setValue(1);
        tapText(dialog(), "确定");
        add.findViewById(R.id.mTypeTwoRl).performClick();
        // The second type keeps its first entry, which is saved as the first visit.
        tapText(dialog(), "确定");
        assertEquals("住院治疗", ((TextView) add.findViewById(R.id.mTypeTv)).getText().toString());

        add.findViewById(R.id.mAddContent).performClick();
        TreatmentZhusuActivity quick = start(TreatmentZhusuActivity.class, nextStarted(add));
        // Each group takes one choice; with the duration they are joined by full-width commas in
        // the order site, level, symptom, change, duration, giving 左侧，中度，震颤，加重，两周.
        tapText(quick.findViewById(R.id.ssv_site), "左侧");
        tapText(quick.findViewById(R.id.ssv_level), "中度");
        tapText(quick.findViewById(R.id.ssv_symptom), "震颤");
        tapText(quick.findViewById(R.id.ssv_change), "加重");
        ((EditText) quick.findViewById(R.id.et_continue_time)).setText("两周");
        quick.findViewById(R.id.title_right).performClick();
        // The quick screen finishes on the same click, without waiting for the server.
        assertTrue(quick.isFinishing());
        assertEquals("左侧，中度，震颤，加重，两周", ((TextView) add.findViewById(R.id.mContentTv)).getText().toString());

        add.findViewById(R.id.mSaveTv).performClick();
        waitUntil(add::isFinishing);
        JsonObject added = visit(8);
        // The new visit is id 8, and its user_id is the my_database_id extra 4001, stored as a
        // number.
        assertEquals(4001, added.get("user_id").getAsInt());
        assertEquals("住院治疗", added.get("trmtchief_type").getAsString());
        assertEquals("首诊", added.get("trmtchief_type2").getAsString());
        assertEquals("左侧，中度，震颤，加重，两周", added.get("trmtchief_zhusu").getAsString());
        // back on the list, it reloads
        history.pause().resume();
        waitForText(screen, "左侧，中度，震颤，加重，两周");
    }

    @Test
    public void editsThenArchivesAVisit() {
        TreatmentHistoryActivity screen = openHistory();
        row(screen, 0).performClick();
        TreatmentDetailActivity detail = start(TreatmentDetailActivity.class, nextStarted(screen));
        assertTrue(texts(detail).containsAll(List.of("远程会诊 其他", "左侧震颤加重", "远程程控上调幅度。", "68")));

        detail.findViewById(R.id.mEditTv).performClick();
        TreatmentEditActivity edit = start(TreatmentEditActivity.class, nextStarted(detail));
        // The edit screen starts from the visit's saved chief complaint.
        assertEquals("左侧震颤加重", ((EditText) edit.findViewById(R.id.mContentTv)).getText().toString());
        ((EditText) edit.findViewById(R.id.mDetailTv)).setText("远程程控上调幅度至3.0V。");
        edit.findViewById(R.id.mSaveTv).performClick();
        waitUntil(edit::isFinishing);
        // Row 0 is visit 3, and the detail screen shows the new text after the edit closes.
        assertEquals("远程程控上调幅度至3.0V。", visit(3).get("trmtchief_detail").getAsString());
        waitForText(detail, "远程程控上调幅度至3.0V。");
        // editing again starts from the saved text
        detail.findViewById(R.id.mEditTv).performClick();
        assertEquals("远程程控上调幅度至3.0V。", ((EditText) start(TreatmentEditActivity.class, nextStarted(detail))
                .findViewById(R.id.mDetailTv)).getText().toString());

        // Archiving needs a confirmation; after it, the archived stamp shows, the bottom actions
        // hide, and the server flag becomes true.
        detail.findViewById(R.id.mDocumentTv).performClick();
        tapText(dialog(), "确定");
        waitUntil(() -> detail.findViewById(R.id.archivedIv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.mBottomCl).getVisibility());
        assertTrue(visit(3).get("archived").getAsBoolean());
    }

    @Test
    public void deletesAVisitButAnArchivedOneOffersNoActions() {
        TreatmentHistoryActivity screen = openHistory();
        // Row 1 is already archived, so its detail screen offers no edit, delete or archive.
        row(screen, 1).performClick();
        TreatmentDetailActivity archived = start(TreatmentDetailActivity.class, nextStarted(screen));
        assertEquals(View.VISIBLE, archived.findViewById(R.id.archivedIv).getVisibility());
        assertEquals(View.GONE, archived.findViewById(R.id.mBottomCl).getVisibility());

        // Row 2 is visit 1, the one deleted here.
        row(screen, 2).performClick();
        TreatmentDetailActivity detail = start(TreatmentDetailActivity.class, nextStarted(screen));
        detail.findViewById(R.id.mDeleteTv).performClick();
        tapText(dialog(), "确定");
        waitUntil(detail::isFinishing);
        assertNull(visit(1));
        // The list loads again only on resume, so the deleted text disappears after this.
        history.pause().resume();
        waitUntil(() -> !texts(screen).contains("左侧肢体震颤6年"));
    }

    @Test
    public void missingChoicesAreRefused() {
        TreatmentHistoryActivity screen = openHistory();
        screen.findViewById(R.id.add_treatment).performClick();
        TreatmentAddActivity add = start(TreatmentAddActivity.class, nextStarted(screen));
        add.findViewById(R.id.mSaveTv).performClick();
        // Type one is checked first, then the chief complaint; on the quick screen all four
        // choices come before the duration.
        assertEquals("请输入就诊类型1", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.mTypeOneRl).performClick();
        tapText(dialog(), "确定");
        add.findViewById(R.id.mTypeTwoRl).performClick();
        tapText(dialog(), "确定");
        add.findViewById(R.id.mSaveTv).performClick();
        assertEquals("请填写主诉", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        add.findViewById(R.id.mAddContent).performClick();
        TreatmentZhusuActivity quick = start(TreatmentZhusuActivity.class, nextStarted(add));
        tapText(quick.findViewById(R.id.ssv_site), "左侧");
        quick.findViewById(R.id.title_right).performClick();
        assertEquals("请完成内容的选择", ShadowToast.getTextOfLatestToast());
        tapText(quick.findViewById(R.id.ssv_level), "重度");
        tapText(quick.findViewById(R.id.ssv_symptom), "僵直");
        tapText(quick.findViewById(R.id.ssv_change), "缓解");
        quick.findViewById(R.id.title_right).performClick();
        assertEquals("请填写持续时间", ShadowToast.getTextOfLatestToast());
        assertFalse(quick.isFinishing());
        // None of the refused saves reached the server data.
        assertEquals(7, StubData.root(server).getAsJsonArray("visits").size());
    }
}
