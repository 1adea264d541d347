/*
 * Tests the workspace dashboard, the default tab of MainActivity: consultation counts, the
 * unread-notice badge, the first three served doctors, and the screens each entry opens.
 * workspace() builds MainActivity through an ActivityController held in a field, so a later test
 * can pause and resume the activity. It waits for the doctor list, drains the started-activity
 * queue and returns the fragment view tagged "workSpace". opened() and nextStarted() then pop only
 * the intents caused by the test's own clicks. The stub server data is edited in place to drive
 * the refresh test.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.doctor.DoctorDetailActivity;
import com.torvitor.pins_assistant.ui.history.OrderHistoryActivity;
import com.torvitor.pins_assistant.ui.order.PendingOrderListActivity;
import com.torvitor.pins_assistant.ui.schedule.SchedulingSetActivity;
import com.torvitor.pins_assistant.ui.today.TodayWaitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StubData;

/** The workspace dashboard: counts, notice badge, served doctors and the screens it opens. */
public class WorkSpaceJobTest extends AppTestBase {

    /**
     * Kept so countsAndBadgeRefreshWhenTheWorkspaceComesBack can call pause() and resume() on the
     * same activity.
     */
    private ActivityController<MainActivity> controller;

    private View workspace() {
        acceptAgreement();
        // setup() runs the activity through create, start and resume, so the fragment's first load
        // begins here.
        controller = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        MainActivity main = controller.get();
        waitForText(main, "王建国");
        settle();
        // Pops every queued intent so the tests below see only their own navigation.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the other tabs opened
        }
        return main.getSupportFragmentManager().findFragmentByTag("workSpace").requireView();
    }

    private String opened() {
        // Returns only the class name, so callers that also check extras use nextStarted()
        // directly.
        return nextStarted(controller.get()).getComponent().getClassName();
    }

    private static View row(View workspace, int position) {
        return ((RecyclerView) workspace.findViewById(R.id.mDoctorRv)).getChildAt(position);
    }

    @Test
    public void dashboardShowsTheCountsAndOpensItsScreens() {
        View ws = workspace();
        List<String> texts = texts(ws);
        assertTrue(texts.containsAll(List.of("Hi~ 张晓晴", "图文:2", "视频:2", "远程:2", "王建国", "李春梅", "陈志强")));
        // Four doctors are served but only three fit on the dashboard, so the fourth is missing
        // here and the "more" entry is shown instead.
        assertFalse("the dashboard shows three doctors", texts.contains("赵丽华"));
        assertEquals("2", ((TextView) ws.findViewById(R.id.mGraphicCountTv)).getText().toString());
        // The badge is visible because the stub notices include unread ones.
        assertEquals(View.VISIBLE, ws.findViewById(R.id.mNoticeBadgeImg).getVisibility());
        assertEquals(View.VISIBLE, ws.findViewById(R.id.mMoreDoctorCl).getVisibility());

        ws.findViewById(R.id.mTopNoticeImg).performClick();
        assertEquals(NoticeListActivity.class.getName(), opened());
        ws.findViewById(R.id.mRemoteCl).performClick();
        Intent pending = nextStarted(controller.get());
        assertEquals(PendingOrderListActivity.class.getName(), pending.getComponent().getClassName());
        // The remote card opens the pending-order list with the module extra set to 503;
        // getIntExtra's default of 0 catches a missing extra.
        assertEquals(503, pending.getIntExtra("module", 0));
        ws.findViewById(R.id.mTodayCl).performClick();
        assertEquals(TodayWaitActivity.class.getName(), opened());
        ws.findViewById(R.id.mOnlineDoctorCl).performClick();
        assertEquals(AppointmentOnlineDoctorListActivity.class.getName(), opened());
        ws.findViewById(R.id.mMoreDoctorCl).performClick();
        assertEquals(DoctorListActivity.class.getName(), opened());

        // Tapping the row itself opens the doctor's detail; the order-record control inside row 0
        // opens the order history instead.
        row(ws, 1).performClick();
        Intent detail = nextStarted(controller.get());
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10012", detail.getStringExtra("doctor_id"));
        row(ws, 0).findViewById(R.id.mOrderRecordControl).performClick();
        Intent history = nextStarted(controller.get());
        assertEquals(OrderHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("10011", history.getStringExtra("doctor_id"));
    }

    @Test
    public void scheduleOpensOnlyForDoctorsWithRemoteProgramming() {
        View ws = workspace();
        row(ws, 0).findViewById(R.id.mScheduleTv).performClick();
        Intent schedule = nextStarted(controller.get());
        assertEquals(SchedulingSetActivity.class.getName(), schedule.getComponent().getClassName());
        // The doctor is passed as a JSON string, so the test matches the serialized field instead
        // of parsing it.
        assertTrue(schedule.getStringExtra("doctor_detail").contains("\"doctor_real_id\":2011"));

        // 陈志强 has no remote programming: a dialog offers the staff's phone instead
        row(ws, 2).findViewById(R.id.mScheduleTv).performClick();
        // settle() gives the dialog time to appear before the latest one is read.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog text may be split across several views, so all of it is joined before the
        // search.
        assertTrue(String.join("", texts(dialog.getWindow().getDecorView())).contains("该医生暂未开通远程程控业务"));
        // Clicking the dialog's content view starts a dial intent to the service number.
        dialog.findViewById(R.id.content).performClick();
        Intent dial = nextStarted(controller.get());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void countsAndBadgeRefreshWhenTheWorkspaceComesBack() {
        View ws = workspace();
        // Marking every stored notice as read should clear the badge on the next load.
        for (JsonElement notice : StubData.root(server).getAsJsonArray("notices")) {
            notice.getAsJsonObject().addProperty("read_status", 1);
        }
        // the assistant no longer serves 王建国
        StubData.root(server).getAsJsonArray("doctors").get(0).getAsJsonObject().getAsJsonArray("assistants").remove(0);
        // Going through pause and then resume triggers the workspace to reload counts, badge and
        // doctors.
        controller.pause().resume();
        waitUntil(() -> ws.findViewById(R.id.mNoticeBadgeImg).getVisibility() == View.INVISIBLE);
        // three doctors left: no "more" entry
        waitUntil(() -> ws.findViewById(R.id.mMoreDoctorCl).getVisibility() == View.INVISIBLE);
        waitUntil(() -> !texts(ws).contains("王建国"));
    }
}
