/*
 * Tests that opening a push notification routes to the right screen. open() broadcasts the push
 * SDK's notification-opened action to the app's own package, runs the main looper so the receiver
 * handles it, and returns the activity the application started, checking that it carries
 * FLAG_ACTIVITY_NEW_TASK. After logging in, the test tries an extra map with no link, no map at
 * all, a native page link, and a browser link whose h5 and title parameters become WebActivity
 * extras.
 */
package com.torvitor.pins_assistant.app.ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.app.common.WebActivity;
import com.torvitor.pins_assistant.ui.home.AppointmentOnlineDoctorListActivity;
import com.torvitor.pins_assistant.ui.home.NoticeListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification opens the page its link names, else the notice list. */
public class NotificationOpenJobTest extends AppTestBase {

    /** The push service tells the app's receiver that the user opened a notification with these extras. */
    private static Intent open(String extraMap) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "通知")
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extraMap));
        // Idling the main looper delivers the broadcast, so the receiver has run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        // The mask tests only the NEW_TASK bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return started;
    }

    @Test
    public void opensTheLinkedPageOrTheNoticeList() {
        acceptAgreement();
        logIn();
        // A map without android_url and a null map both fall back to the notice list.
        assertEquals(NoticeListActivity.class.getName(), open("{\"video_call_module\":0}").getComponent().getClassName());
        assertEquals(NoticeListActivity.class.getName(), open(null).getComponent().getClassName());
        assertEquals(AppointmentOnlineDoctorListActivity.class.getName(),
                open("{\"android_url\":\"native://page_to_my_online_doctor_list\"}").getComponent().getClassName());
        // The h5 value sits inside square brackets and title follows an ampersand; the next
        // assertions check that both are split out unchanged.
        Intent web = open("{\"android_url\":\"native://browser?h5=[https://static.example/html/notice/notice_601.html]&title=服务升级公告\"}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://static.example/html/notice/notice_601.html", web.getStringExtra(WebActivity.P_URL));
        assertEquals("服务升级公告", web.getStringExtra(WebActivity.P_TITLE));
    }
}
