/*
 * Seeds conversations through ImTestBase, opens MainActivity on its message tab and reads the rows
 * as one flat text list from the message RecyclerView. Each row gives its peer, last message, time
 * and, while unread, its count, so the tests find row boundaries by index. A chat is read through
 * openChat while MainActivity is paused, and on resume the rows and the tab badge are counted
 * again.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.ui.ImTestBase;
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Message tab: recent conversations, open one, delete one; the tab's unread badge. */
public class MessageTabJobTest extends ImTestBase {

    private static List<String> rows(MainActivity activity) {
        return texts(activity.findViewById(R.id.mMessageRv));
    }

    private static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mMessageRv);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String badge(MainActivity activity) {
        TextView badge = activity.findViewById(R.id.mTabLl).findViewById(R.id.mUnreadTv);
        // An empty string means the badge is hidden, so a test can compare the text either way.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void listsOpensAndDeletesConversations() {
        Intent main = logInWithIm();
        // Four incoming messages: two from PATIENT and one each from 20001 and 20003, so the badge
        // starts at 2 + 1 + 1 = 4.
        received("20001", "谢谢医生", 2 * 86400_000L);
        received(PATIENT, "医生您好，我最近手抖加重了", 120_000);
        received(PATIENT, "请问需要调整参数吗", 60_000);
        // A custom message of type 2 is listed as [处方单] rather than as its JSON.
        receivedCustom("20003", "{\"type\":2,\"data\":{\"formulary_id\":7,\"diseases_name\":\"癫痫\",\"patient_name\":\"王磊\"}}", 3 * 86400_000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                main.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.mMessageTab).performClick();
        settle();

        // newest first: the peer, the last message, its time, the unread count
        List<String> rows = rows(activity);
        // With four texts per unread row, index 3 is PATIENT's count, and the next rows start at
        // indexes 4 and 8.
        assertEquals(PATIENT, rows.get(0));
        assertEquals("请问需要调整参数吗", rows.get(1));
        assertEquals("2", rows.get(3));
        assertEquals(List.of("20001", "谢谢医生"), rows.subList(4, 6));
        assertEquals(List.of("20003", "[处方单]"), rows.subList(8, 10));
        assertEquals("4", badge(activity));

        row(activity, 0).performClick();
        Intent chat = nextStarted(activity);
        assertEquals(InquiryMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(PATIENT, chat.getStringExtra("account"));
        // reading the chat and coming back clears its count, on the row and on the tab
        controller.pause();
        openChat(PATIENT).finish();
        controller.resume();
        settle();
        // Once read, the row has no count, so it has three texts and the next peer moves to index
        // 3; the badge drops to 2.
        assertEquals(List.of(PATIENT, "请问需要调整参数吗"), rows(activity).subList(0, 2));
        assertEquals("20001", rows(activity).get(3));
        assertEquals("2", badge(activity));

        row(activity, 1).performLongClick();
        // The first item of the long-press menu deletes the conversation with 20001, which leaves
        // 2 rows.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        settle();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.mMessageRv)).getAdapter().getItemCount());
        // it stays gone when the tab is shown again, and its unread message no longer counts
        MainActivity again = start(MainActivity.class, main);
        assertFalse(rows(again).contains("20001"));
        // A new MainActivity still lacks that row, and only the message from 20003 counts, giving
        // 1.
        assertEquals("1", badge(again));
    }
}
