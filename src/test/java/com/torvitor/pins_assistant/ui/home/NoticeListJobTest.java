/*
 * Exercises NoticeListActivity against the stub server's notice records: the first page, opening a
 * notice, marking all as read, and loading the next page. notices() must run first; it logs in and
 * waits until the first page has rendered. row() forces a list position to be bound before reading
 * its view, and stored() and unread() read the server-side records, so each test can compare what
 * the UI shows with what the server kept.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.common.WebActivity;
import com.torvitor.pins_assistant.data.model.NoticeBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubData;

/** Notices: list, open (marks read), mark all read, next page. */
public class NoticeListJobTest extends AppTestBase {

    private NoticeListActivity notices() {
        acceptAgreement();
        // The Intent returned here is discarded; only the stored login matters, because the screen
        // is started on its own.
        logIn();
        NoticeListActivity activity = start(NoticeListActivity.class, new Intent());
        // Waiting for a known title means the first page has arrived and been bound.
        waitForText(activity, "医生上线提醒");
        return activity;
    }

    private static View row(NoticeListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mMessageRv);
        // Scrolling first makes the RecyclerView bind the row; findViewHolderForAdapterPosition
        // returns null for an unbound position, and itemView would then throw.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonObject stored(int id) {
        return StubData.find(server, "notices", "id", id);
    }

    private long unread() {
        long count = 0;
        for (JsonElement n : StubData.root(server).getAsJsonArray("notices")) {
            // Adds 1 for each record whose read_status is 0, so the result is the number of unread
            // notices on the server.
            count += n.getAsJsonObject().get("read_status").getAsInt() == 0 ? 1 : 0;
        }
        return count;
    }

    private static Dialog dialogAfter(View click) {
        click.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserting inside the helper makes a click that shows no dialog fail here, not later at a
        // null dereference.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void openingANoticeFollowsItsLinkAndMarksItRead() {
        NoticeListActivity activity = notices();
        // The first page holds 10 notices, and load more adds the rest.
        assertEquals(10, activity.mNoticeAdapter.getData().size());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.icon_dot).getVisibility());

        row(activity, 0).performClick();
        assertEquals(AppointmentOnlineDoctorListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The read flag is set by a server request that finishes asynchronously, so the test polls
        // the stored record instead of checking once.
        waitUntil(() -> stored(602).get("read_status").getAsInt() == 1);
        settle();
        // Once read, the dot becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.icon_dot).getVisibility());

        row(activity, 3).performClick();
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // A notice that carries a page link opens WebActivity, with its URL and title passed as
        // the P_URL and P_TITLE extras.
        assertEquals("https://static.example/html/notice/notice_601.html", web.getStringExtra("P_URL"));
        assertEquals("服务升级公告", web.getStringExtra("P_TITLE"));
    }

    @Test
    public void markAllReadAsksFirstAndOnlyWhenSomethingIsUnread() {
        NoticeListActivity activity = notices();
        View markAll = activity.findViewById(R.id.mTextRight);
        Dialog confirm = dialogAfter(markAll);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认将所有未读消息置为已读吗？"));
        confirm.findViewById(R.id.btn_ok).performClick();
        // Both the server records and the adapter's copies must reach read_status 1, so the test
        // waits on each separately.
        waitUntil(() -> unread() == 0);
        waitUntil(() -> activity.mNoticeAdapter.getData().stream().allMatch(n -> n.getRead_status() == 1));
        settle();
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.icon_dot).getVisibility());

        // With nothing unread, the same button shows an informational dialog in place of the
        // confirmation.
        Dialog nothing = dialogAfter(markAll);
        assertTrue(texts(nothing.getWindow().getDecorView()).contains("您暂时没有未读消息"));
    }

    @Test
    public void loadingMoreAppendsTheOlderNotices() {
        NoticeListActivity activity = notices();
        SmartRefreshLayout refresh = activity.findViewById(R.id.mMessageSmartSl);
        refresh.autoLoadMore();
        waitUntil(() -> activity.mNoticeAdapter.getData().size() == 12);
        // finishLoadMore() clears the loading state; without it the second autoLoadMore() would
        // not start a new load.
        refresh.finishLoadMore();
        settle();
        // This second load must add nothing; the exact twelve-id list below would fail on
        // duplicates or on a third page.
        refresh.autoLoadMore();
        settle();
        List<Integer> ids = activity.mNoticeAdapter.getData().stream().map(NoticeBean::getId).collect(Collectors.toList());
        // The ids follow server order and are not sorted, which is why 601 comes fourth.
        assertEquals(List.of(602, 603, 604, 601, 605, 606, 607, 608, 609, 610, 611, 612), ids);
    }
}
