/*
 * Checks the pending-review list: which tab it opens on, the per-type counts in the tab titles,
 * the rows each tab lists, and the detail screen and extras each row opens. Types 501, 502 and 503
 * correspond to tabs 0, 1 and 2, and each tab title carries its count in full-width parentheses. A
 * search string, whether from the intent or the search box, narrows both the rows and every count.
 */
package com.torvitor.pins_assistant.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;

import java.util.List;

/** The review queue: pending orders per type with counts, search, and the detail they open. */
public class PendingOrderListJobTest extends AppTestBase {

    /**
     * Waiting for a tab title ensures the counts have arrived, and settle then lets the rows be
     * laid out before tests tap them.
     */
    private PendingOrderListActivity open(Intent intent) {
        acceptAgreement();
        logIn();
        PendingOrderListActivity list = start(PendingOrderListActivity.class, intent);
        waitForText(list, "图文（");
        settle();
        return list;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
     * visible positions can be opened. The helper returns the intent the tap started.
     */
    static Intent openRow(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.mPendingRv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(activity);
    }

    @Test
    public void cardOpensItsTypesQueueAndRowsOpenTheirDetail() {
        // the workspace's video card
        PendingOrderListActivity list = open(new Intent().putExtra("module", 502));
        List<String> texts = texts(list);
        assertTrue(texts.containsAll(List.of("图文（2）", "视频（2）", "远程（2）", "订单号码：PS5027101", "订单号码：PS5027102")));
        assertFalse(texts.contains("订单号码：PS5017001"));
        // Module 502 selects the video tab, index 1, and only video orders are listed.
        assertEquals(1, ((TabLayout) list.findViewById(R.id.mPendTab)).getSelectedTabPosition());
        Intent detail = openRow(list, 0);
        assertEquals(InquiryOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7101, detail.getIntExtra("pending_id", 0));
        assertEquals(502, detail.getIntExtra("type", 0));

        ((TabLayout) list.findViewById(R.id.mPendTab)).getTabAt(2).select();
        waitForText(list, "订单号码：PS5037201");
        assertFalse(texts(list).contains("订单号码：PS5027101"));
        detail = openRow(list, 0);
        assertEquals(RemoteOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7201, detail.getIntExtra("pending_id", 0));

        list.findViewById(R.id.mHistoryImg).performClick();
        Intent history = nextStarted(list);
        assertEquals("com.torvitor.pins_assistant.ui.history.OrderHistoryActivity", history.getComponent().getClassName());
        // The history icon passes the type of the current tab, which is 503 after the switch
        // above.
        assertEquals(503, history.getIntExtra("type", 0));
    }

    @Test
    public void searchNarrowsTheListAndTheCounts() {
        // the chat's "check inquiry" opens the queue searched by the patient's name
        PendingOrderListActivity list = open(new Intent().putExtra("mSearchString", "张伟"));
        List<String> texts = texts(list);
        assertTrue(texts.containsAll(List.of("图文（1）", "视频（1）", "远程（1）", "订单号码：PS5017001")));
        assertFalse(texts.contains("订单号码：PS5017002"));

        ((EditText) list.findViewById(R.id.mSearchEt)).setText("刘芳");
        // The new search replaces the name taken from the intent. The counts update for all three
        // tabs, and the tabs with no match show 0 and the empty-state text.
        list.findViewById(R.id.mSearchTv).performClick();
        waitForText(list, "视频（1）");
        settle();
        texts = texts(list);
        assertTrue(texts.containsAll(List.of("图文（0）", "远程（0）", "暂无待审核")));
        assertFalse(texts.contains("订单号码：PS5017001"));
    }
}
