/*
 * Drives the follower list end to end against the stub server. Each test logs in and starts the
 * screen with a doctor id, then acts only once the stubbed followers have loaded. Filters are
 * picked in the popup that the select button opens, and the search box narrows whatever the filter
 * left. Tapping a row must start the follower detail for that patient. The paging test enlarges
 * the stub's patient array before the screen starts, so the first query already sees more than one
 * page.
 */
package com.torvitor.pins_assistant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.user.FocusPatientDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StubData;

/** The patients who follow me: list, filters, search, paging, open one. */
public class FocusPatientJobTest extends AppTestBase {

    /**
     * Shared start for the first two tests. The wait ensures the first page has arrived, so every
     * later row count is measured from the full six.
     */
    private FocusPatientActivity open() {
        acceptAgreement();
        logIn();
        // as PatientFragment starts it: with the assistant's own id
        FocusPatientActivity screen = start(FocusPatientActivity.class, new Intent().putExtra("doctor_id", "10001"));
        waitUntil(() -> rows(screen) == 6);
        return screen;
    }

    /**
     * Counts the adapter's data, not the recycler's children, so rows that are not laid out in the
     * Robolectric window still count.
     */
    private static int rows(FocusPatientActivity screen) {
        return screen.mAdapter.getData().size();
    }

    /**
     * Opens the filter popup, taps each given chip and returns the popup's content so the caller
     * can press confirm or cancel. Chips toggle, so tapping one that is already chosen unticks it.
     * With no chips, the popup just reopens with its previous choice.
     */
    private static View filter(FocusPatientActivity screen, int... chips) {
        screen.findViewById(R.id.mSelectRv).performClick();
        // The popup is found as the latest one the application recorded, so the select click must
        // open it synchronously for this lookup to see it.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int chip : chips) {
            pop.findViewById(chip).performClick();
        }
        return pop;
    }

    @Test
    public void followersAreListedFilteredSearchedAndOpened() {
        FocusPatientActivity screen = open();
        waitForText(screen, "关注我的患者(6)");
        assertEquals(6, rows(screen));
        assertTrue(texts(screen).containsAll(List.of("张伟", age(1958), "帕金森病", "DBS手术适应症", "一级响应", "李秀英", "二级响应")));

        // Ticking two response levels keeps followers at either level: two of the six.
        filter(screen, R.id.mDegreeTv1, R.id.mDegreeTv2).findViewById(R.id.mConfirmBtn).performClick();
        waitUntil(() -> rows(screen) == 2);
        assertTrue(texts(screen).containsAll(List.of("张伟", "李秀英")));

        ((EditText) screen.findViewById(R.id.searchEt)).setText("李");
        // The search applies on top of the level filter, so only one of the two remaining rows
        // matches the word.
        waitUntil(() -> rows(screen) == 1);
        assertEquals("20002", screen.mAdapter.getData().get(0).patient_id);
        // the filter chosen again keeps the search word
        filter(screen).findViewById(R.id.mConfirmBtn).performClick();
        // settle lets any reload run to the end before counting, so a reload that dropped the
        // search word would show up as two rows.
        settle();
        assertEquals(1, rows(screen));

        ((RecyclerView) screen.findViewById(R.id.mFocusMeRv)).getChildAt(0).performClick();
        // The row tap must start the follower detail and pass the patient id under my_focus_id.
        Intent hub = nextStarted(screen);
        assertEquals(FocusPatientDetailActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("20002", hub.getStringExtra("my_focus_id"));
    }

    @Test
    public void filtersCombineAndClearingShowsEveryoneAgain() {
        FocusPatientActivity screen = open();
        // DBS indication and no case record: nobody; VNS alone: 王磊
        filter(screen, R.id.mOperateTv, R.id.mNoContactTv).findViewById(R.id.mConfirmBtn).performClick();
        // An empty result must show the empty note rather than leave stale rows.
        waitUntil(() -> rows(screen) == 0);
        assertTrue(texts(screen).contains("暂无患者"));
        // the window opens with the last choice: untick both, tick VNS
        filter(screen, R.id.mOperateTv, R.id.mNoContactTv, R.id.mVNSOperateTv).findViewById(R.id.mConfirmBtn).performClick();
        waitUntil(() -> rows(screen) == 1);
        waitForText(screen, "王磊");
        // only 未关联 (no case record): 赵敏
        filter(screen, R.id.mVNSOperateTv, R.id.mNoContactTv).findViewById(R.id.mConfirmBtn).performClick();
        // The name is checked along with the count because the previous result was also one row,
        // so a count-only wait would pass at once.
        waitUntil(() -> rows(screen) == 1 && "赵敏".equals(screen.mAdapter.getData().get(0).patient_name));

        // Cancel does not clear straight away: it opens a confirmation dialog, and only its OK
        // resets every filter and brings back all six.
        filter(screen).findViewById(R.id.mCancelTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> rows(screen) == 6);
    }

    @Test
    public void loadingMoreAppendsTheNextOlderPage() {
        acceptAgreement();
        logIn();
        // Seven copies of the sixth stubbed patient are appended before the screen opens, each
        // with a new id, name and follow date.
        JsonArray patients = StubData.root(server).getAsJsonArray("patients");
        for (int i = 0; i < 7; i++) {
            JsonObject p = patients.get(5).getAsJsonObject().deepCopy();
            p.addProperty("patient_id", String.valueOf(20100 + i));
            p.addProperty("patient_name", "随访" + i);
            // Subtracting (i + 1) days makes each copy older than the original and than the copy
            // before it: i = 0 is one day older, i = 6 seven days. Ordered newest first, copy 6
            // therefore lands last.
            p.addProperty("follow_date", p.get("follow_date").getAsLong() - (i + 1) * 86_400_000L);
            patients.add(p);
        }
        FocusPatientActivity screen = start(FocusPatientActivity.class, new Intent().putExtra("doctor_id", "10001"));
        // There are thirteen followers but only ten rows, because the first page holds ten.
        waitUntil(() -> rows(screen) == 10);
        ((SmartRefreshLayout) screen.findViewById(R.id.mFocusMeSl)).autoLoadMore();
        // Loading more appends the remaining three, and the oldest copy ends at index 12.
        waitUntil(() -> rows(screen) == 13);
        assertEquals("随访6", screen.mAdapter.getData().get(12).patient_name);

        // the next page keeps the search word
        ((EditText) screen.findViewById(R.id.searchEt)).setText("随访1");
        // Only one copy's name contains this word, since the copies are numbered 0 to 6.
        waitUntil(() -> rows(screen) == 1);
        settle();
        // autoLoadMore returns true when it starts a load. The count staying at one shows the next
        // page was fetched with the search word and added nothing.
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.mFocusMeSl)).autoLoadMore());
        settle();
        assertEquals(1, rows(screen));
    }
}
