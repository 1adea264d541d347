/*
 * Drives OrderHistoryActivity in two modes: started with a type, it lists that type's orders
 * across doctors; started with a doctor_id, it lists only that doctor's orders. open waits for the
 * first order row, so every test starts from a loaded list. The status filter is a popup from
 * getMPopupWindow, and its choice stays marked across openings until a search resets it. Paging is
 * checked through the view model's cursor object, which holds the last row loaded.
 */
package com.torvitor.pins_assistant.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.order.InquiryOrderDetailActivity;
import com.torvitor.pins_assistant.ui.order.RemoteOrderDetailActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.List;

/** Review history: type tabs with counts, status filter, search, one doctor's orders, paging. */
public class OrderHistoryJobTest extends AppTestBase {

    private OrderHistoryActivity open(Intent intent) {
        acceptAgreement();
        logIn();
        OrderHistoryActivity history = start(OrderHistoryActivity.class, intent);
        // Every row shows the 订单号码 label, so its appearance means at least one row is bound;
        // settle then lets the remaining work finish.
        waitForText(history, "订单号码：");
        settle();
        return history;
    }

    private static int rows(OrderHistoryActivity history) {
        // Counts adapter items rather than child views, so rows off the screen count too.
        return ((RecyclerView) history.findViewById(R.id.mHistoryRv)).getAdapter().getItemCount();
    }

    /** Opens the filter and taps one of its options. */
    private static View filter(OrderHistoryActivity history, int option) {
        history.findViewById(R.id.mSelectRv).performClick();
        // The popup content exists only after the click above opens it.
        View pop = history.getMPopupWindow().getContentView();
        View chosen = pop.findViewById(option);
        chosen.performClick();
        settle();
        return chosen;
    }

    @Test
    public void historyListsATypesOrdersAndOpensThem() {
        // the review queue's history button on its video tab
        OrderHistoryActivity history = open(new Intent().putExtra("type", 502));
        List<String> texts = texts(history);
        // All three tab labels carry counts (7, 6, 7) while only the chosen tab's rows are listed;
        // PS5017001 belongs to another type and must be absent.
        assertTrue(texts.containsAll(List.of("图文（7）", "视频（6）", "远程（7）", "订单号码：PS5027101", "待审核")));
        assertFalse(texts.contains("订单号码：PS5017001"));
        // The age is computed from the birth year with the test base's helper, so the expectation
        // stays right as the date moves.
        assertTrue(texts.contains("张伟  男  " + age(1958)));
        assertEquals(6, rows(history));
        RecyclerView list = history.findViewById(R.id.mHistoryRv);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(history);
        assertEquals(InquiryOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7101, detail.getIntExtra("pending_id", 0));
        // The type from the starting intent is passed on unchanged to the detail, together with
        // the order's pending_id.
        assertEquals(502, detail.getIntExtra("type", 0));

        ((TabLayout) history.findViewById(R.id.mHistoryTab)).getTabAt(2).view.performClick();
        waitForText(history, "订单号码：PS5037201");
        // 2 * 86_400_000L is two days in milliseconds (172,800,000), formatted in the default time
        // zone, which matches an order the stub schedules two days ahead.
        String inTwoDays = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 2 * 86_400_000L);
        assertTrue(texts(history).contains("程控时间：" + inTwoDays + " 14:00-15:30"));
        assertEquals(7, rows(history));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Rows of the third tab open RemoteOrderDetailActivity instead of
        // InquiryOrderDetailActivity.
        assertEquals(RemoteOrderDetailActivity.class.getName(), nextStarted(history).getComponent().getClassName());
    }

    @Test
    public void statusFilterKeepsItsChoice() {
        OrderHistoryActivity history = open(new Intent().putExtra("type", 502));
        filter(history, R.id.mVideoFinishTv);
        // This filter leaves only PS5027105 of the tab's 6 rows.
        waitUntil(() -> rows(history) == 1);
        assertTrue(texts(history).contains("订单号码：PS5027105"));

        // the chosen option shows as chosen when the filter opens again
        filter(history, R.id.mVideoCancelTv);
        waitForText(history, "暂无审核历史");
        history.findViewById(R.id.mSelectRv).performClick();
        TextView cancel = history.getMPopupWindow().getContentView().findViewById(R.id.mVideoCancelTv);
        // The marked option is drawn in #3072F6.
        assertEquals(Color.parseColor("#3072F6"), cancel.getCurrentTextColor());
        history.getMPopupWindow().dismiss();

        // a search clears the status filter
        ((EditText) history.findViewById(R.id.mSearchEt)).setText("赵敏");
        // The cancel filter left the list empty, so finding PS5027106 by search shows that the
        // search cleared the filter.
        history.findViewById(R.id.mSearchTv).performClick();
        waitForText(history, "订单号码：PS5027106");
        assertEquals(1, rows(history));
    }

    @Test
    public void oneDoctorsHistoryPagesWithoutRepeats() {
        // a doctor row of the workspace
        OrderHistoryActivity history = open(new Intent().putExtra("doctor_id", "10012"));
        assertTrue(texts(history).containsAll(List.of("图文（2）", "视频（2）", "远程（2）")));
        assertEquals(2, rows(history));
        assertFalse(texts(history).contains("订单号码：PS5017001"));

        SmartRefreshLayout refresh = history.findViewById(R.id.mHistorySmartRl);
        refresh.autoLoadMore();
        settle();
        // the next page was asked for after the last row
        assertEquals(history.getMAdapter().getData().get(1).getCreatedate(),
                history.getMViewModel().getMOrderBox().getValue().getCreatedate());
        // The stub has no further rows, so the count stays 2 with no repeated rows, and loading
        // ends.
        assertEquals(2, rows(history));
        assertFalse(refresh.isLoading());
    }
}
