/*
 * Shows the doctors served by the logged-in assistant in DoctorListActivity, loaded into
 * getMDoctorList, and checks what each row and its buttons start. A doctor counts as served when
 * the assistant's id is in the stub record's assistants array, so the refresh test edits that
 * array and then pulls to refresh. row scrolls a position into view before use, because the
 * RecyclerView binds only the rows it shows. A doctor without remote programming gets a notice
 * dialog instead of the schedule screen.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.doctor.DoctorDetailActivity;
import com.torvitor.pins_assistant.ui.history.OrderHistoryActivity;
import com.torvitor.pins_assistant.ui.schedule.SchedulingSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StubData;

/** The list of the doctors the assistant serves, and what each row opens. */
public class DoctorListJobTest extends AppTestBase {

    private DoctorListActivity doctors() {
        acceptAgreement();
        logIn();
        DoctorListActivity activity = start(DoctorListActivity.class, new Intent());
        // Four of the stub doctors list the logged-in assistant.
        waitUntil(() -> activity.getMDoctorList().size() == 4);
        return activity;
    }

    private static View row(DoctorListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mDoctorRv);
        // Scrolling and then settling lets layout bind the holder; without this,
        // findViewHolderForAdapterPosition can return null for an off-screen row.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheServedDoctorsAndOpensTheirScreens() {
        DoctorListActivity activity = doctors();
        assertTrue(texts(activity).containsAll(List.of("服务医生", "王建国", "神经外科 · 主任医师", "华北神经医学中心", "李春梅", "陈志强")));

        // Tapping the row itself opens the detail, while the history and schedule buttons inside
        // it open their own screens.
        row(activity, 1).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10012", detail.getStringExtra("doctor_id"));
        row(activity, 3).findViewById(R.id.mHistoryTv).performClick();
        Intent history = nextStarted(activity);
        assertEquals(OrderHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("10014", history.getStringExtra("doctor_id"));
        row(activity, 3).findViewById(R.id.mScheduleTv).performClick();
        Intent schedule = nextStarted(activity);
        assertEquals(SchedulingSetActivity.class.getName(), schedule.getComponent().getClassName());
        // The schedule screen receives the whole doctor as JSON text in doctor_detail, checked
        // here only for its doctor_id field.
        assertTrue(schedule.getStringExtra("doctor_detail").contains("\"doctor_id\":\"10014\""));

        // 陈志强 has no remote programming: no schedule, a note with the staff's phone
        row(activity, 2).findViewById(R.id.mScheduleTv).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("该医生暂未开通远程程控业务，请联系工作人员为他开通，电话：400-000-0000"));
    }

    @Test
    public void pullToRefreshTakesInANewlyServedDoctor() {
        DoctorListActivity activity = doctors();
        JsonObject doctor = StubData.root(server).getAsJsonArray("doctors").get(4).getAsJsonObject();
        // Adding 10001 to the fifth doctor's assistants is what lets the refresh take that doctor
        // into the list.
        doctor.getAsJsonArray("assistants").add("10001");
        SmartRefreshLayout refresh = activity.findViewById(R.id.mDoctorRefreshSl);
        refresh.autoRefresh();
        // The list must reach 5 and refreshing must end before going on, so the next refresh does
        // not overlap this one.
        waitUntil(() -> activity.getMDoctorList().size() == 5);
        waitUntil(() -> !refresh.isRefreshing());
        // Scrolls row 4 into view so that its name is among the texts read.
        row(activity, 4);
        assertTrue(texts(activity).contains("刘德明"));

        // and drops one no longer served
        StubData.root(server).getAsJsonArray("doctors").get(0).getAsJsonObject().getAsJsonArray("assistants").remove(0);
        refresh.autoRefresh();
        waitUntil(() -> activity.getMDoctorList().size() == 4);
        assertFalse(texts(activity).contains("王建国"));
    }
}
