/*
 * Robolectric test of the list of referrals made by the logged-in assistant. Rows come from the
 * server's "referrals" data, and the adapter shows them newest first. Changing a referral's status
 * on the server and starting the pull-to-refresh makes the list reload, and the row then shows its
 * new state.
 */
package com.torvitor.pins_assistant.ui.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;

import java.util.List;

import stubs.server.StubData;

/** The referrals the assistant made, newest first, with their state. */
public class ReferHistoryJobTest extends AppTestBase {

    @Test
    public void listsMyReferralsAndPicksUpNewOnesOnRefresh() {
        acceptAgreement();
        logIn();
        ReferHistoryActivity activity = start(ReferHistoryActivity.class, new Intent());
        // The first patient name appears only once the list has loaded.
        waitForText(activity, "张伟");
        // title, then per row: name sex age, state, target, time (newest first)
        List<String> texts = texts(activity);
        assertEquals("就诊推荐历史", texts.get(0));
        // Each row adds four texts, so the second row starts at index 5 and its state and target
        // are at 6 and 7.
        assertTrue(texts.get(1).startsWith("张伟  男  "));
        assertEquals(List.of("待处理", "转诊给刘德明医生"), texts.subList(2, 4));
        assertTrue(texts.get(5).startsWith("李秀英  女  "));
        assertEquals(List.of("已通过", "转诊给孙海燕医生"), texts.subList(6, 8));

        // 刘德明 refused 张伟
        JsonObject first = StubData.root(server).getAsJsonArray("referrals").get(0).getAsJsonObject();
        // The status is changed on the server record, so only a reload can show it.
        first.addProperty("status", 103);
        ((SmartRefreshLayout) activity.findViewById(R.id.mReferSl)).autoRefresh();
        waitForText(activity, "已拒绝");
        // Refreshing replaces the rows instead of adding to them, so there are still two.
        assertEquals(2, activity.mHistoryAdapter.getData().size());
    }
}
