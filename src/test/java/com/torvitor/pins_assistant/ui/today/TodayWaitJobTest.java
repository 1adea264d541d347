/*
 * Tests the today-waiting screen, which has one TodayWaitFragment per order type and tab labels
 * showing the counts. open() starts the screen and waits for the first tab label, then settles so
 * every page is bound. openRow finds the fragment by getType, clicks a row by adapter position and
 * returns the intent that was launched. Expected times are built from today's date, so the stub
 * orders must fall on the day the tests run.
 */
package com.torvitor.pins_assistant.ui.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.order.InquiryOrderDetailActivity;
import com.torvitor.pins_assistant.ui.order.RemoteOrderDetailActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.List;

/** Today's orders waiting for consultation, one tab per type. */
public class TodayWaitJobTest extends AppTestBase {

    /**
     * Formatted once, when the class loads, with the default time zone, in the same yyyy-MM-dd
     * form the rows use.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());

    private TodayWaitActivity open() {
        TodayWaitActivity today = start(TodayWaitActivity.class, new Intent());
        waitForText(today, "图文(");
        settle();
        return today;
    }

    private static Intent openRow(TodayWaitActivity today, int type, int position) {
        for (Fragment f : today.getSupportFragmentManager().getFragments()) {
            // Every fragment of the type gets the click, but nextStarted returns only the next
            // launched intent.
            if (f instanceof TodayWaitFragment && ((TodayWaitFragment) f).getType() == type) {
                RecyclerView list = f.requireView().findViewById(R.id.mTodayRv);
                list.findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
        return nextStarted(today);
    }

    @Test
    public void todaysOrdersOpenTheirDetail() {
        acceptAgreement();
        logIn();
        TodayWaitActivity today = open();
        List<String> texts = texts(today);
        assertTrue(texts.toString(), texts.containsAll(List.of("图文(2)", "视频(2)", "远程(2)", "订单号码：PS5017003",
                "接诊时间：" + TODAY + " 10:00", "接诊时间：" + TODAY + " 15:00", "程控时间：" + TODAY + " 14:00-15:00")));
        // age(1955) is the age computed for that birth year, shown as the last word of a row.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith(" " + age(1955))));

        Intent detail = openRow(today, 502, 0);
        assertEquals(InquiryOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(502, detail.getIntExtra("type", 0));
        // Either pending id is accepted, so the test does not depend on the order of the two video
        // rows.
        assertTrue(List.of(7103, 7104).contains(detail.getIntExtra("pending_id", 0)));
        detail = openRow(today, 503, 0);
        assertEquals(RemoteOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(List.of(7203, 7204).contains(detail.getIntExtra("pending_id", 0)));
    }

    @Test
    public void anApprovedInquiryJoinsTodaysList() {
        acceptAgreement();
        logIn();
        InquiryOrderDetailActivity detail = start(InquiryOrderDetailActivity.class,
                new Intent().putExtra("pending_id", 7002).putExtra("type", 501));
        waitForText(detail, "订单号码：PS5017002");
        detail.findViewById(R.id.mPassRl).performClick();
        settle();
        TodayWaitActivity today = open();
        assertTrue(texts(today).containsAll(List.of("图文(3)", "订单号码：PS5017002")));
    }

    @Test
    public void theTabsKeepTheirTypeAfterARotation() {
        acceptAgreement();
        logIn();
        // The remote row's time text only appears if the rebuilt fragments kept their types after
        // recreate.
        TodayWaitActivity today = recreate(open());
        waitForText(today, "程控时间：" + TODAY + " 14:00-15:00");
        Intent detail = openRow(today, 503, 0);
        assertEquals(RemoteOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
