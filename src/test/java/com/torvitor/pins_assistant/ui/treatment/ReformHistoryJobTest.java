/*
 * Tests a doctor's referral history, shown in two tabs: received (转入) and sent (转出). referrals()
 * logs in, starts the screen for a doctor_id and settles. tab() selects a page and returns the
 * root view of that page's fragment from the activity's own list. Each referral row shows four
 * texts: name, sex and age, then state, source and time, which the tests index into.
 */
package com.torvitor.pins_assistant.ui.treatment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;

import java.util.List;

import stubs.server.StubData;

/** A doctor's referrals, received and sent, in two tabs. */
public class ReformHistoryJobTest extends AppTestBase {

    private ReformHistoryTabActivity referrals(String doctorId) {
        acceptAgreement();
        logIn();
        ReformHistoryTabActivity activity = start(ReformHistoryTabActivity.class, new Intent().putExtra("doctor_id", doctorId));
        settle();
        return activity;
    }

    private static View tab(ReformHistoryTabActivity activity, int position) {
        // Tab 0 is selected when the screen opens, so only later tabs need a select.
        if (position > 0) {
            ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        }
        settle();
        // Indexes getFragmentList by position, so that list's order must match the tab order.
        return activity.getFragmentList().get(position).requireView();
    }

    @Test
    public void receivedAndSentReferralsShowInTheirTabs() {
        ReformHistoryTabActivity activity = referrals("10011");
        assertTrue(texts(activity).containsAll(List.of("转诊历史", "转入", "转出")));
        // rows: name sex age, state, source, time
        List<String> in = texts(tab(activity, 0));
        // Each row gives four texts, so the second row starts at index 4, and its state and source
        // are at 5 and 6.
        assertTrue(in.get(0).startsWith("王磊  男  "));
        assertEquals(List.of("待处理", "来自于刘德明医生"), in.subList(1, 3));
        assertTrue(in.get(4).startsWith("李秀英  女  "));
        assertEquals(List.of("已通过", "来自于孙海燕医生"), in.subList(5, 7));
        List<String> out = texts(tab(activity, 1));
        assertTrue(out.get(0).startsWith("陈建华  男  "));
        assertEquals(List.of("已通过", "转诊给刘德明医生"), out.subList(1, 3));
        assertTrue(out.get(4).startsWith("张伟  男  "));
        assertEquals(List.of("已拒绝", "转诊给孙海燕医生"), out.subList(5, 7));
    }

    @Test
    public void anAssistantsRecommendationAndAnEmptyTabReadAsSuch() {
        // A referral from doctor 10001 to 10013 is added to the stub before the screen opens. The
        // received tab then shows it as the assistant's visit recommendation, not as a doctor's
        // referral.
        JsonObject recommended = new JsonObject();
        recommended.addProperty("id", 99);
        recommended.addProperty("from_doctor_id", "10001");
        recommended.addProperty("to_doctor_id", "10013");
        recommended.addProperty("patient_id", "20004");
        recommended.addProperty("status", 101);
        recommended.addProperty("createdate", System.currentTimeMillis());
        StubData.root(server).getAsJsonArray("referrals").add(recommended);
        ReformHistoryTabActivity activity = referrals("10013");
        assertTrue(texts(tab(activity, 0)).contains("来自于张晓晴医助的就诊推荐"));
        View sent = tab(activity, 1);
        // Doctor 10013 has sent nothing, so the empty-state text is shown and the list is not
        // visible.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.text_nothing).getVisibility());
        assertFalse(sent.findViewById(R.id.recycleChange).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theReceivedTabKeepsItsDoctorAfterARotation() {
        // After recreate the received tab still loads doctor 10011's referrals, so the doctor id
        // survives the rotation.
        ReformHistoryTabActivity activity = recreate(referrals("10011"));
        assertTrue(texts(activity).contains("来自于刘德明医生"));
    }
}
