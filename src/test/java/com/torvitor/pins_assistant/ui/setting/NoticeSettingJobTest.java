/*
 * Checks that the notification settings screen shows whether the app's notifications are enabled,
 * and that tapping the row opens the system app-details settings. After notifications are switched
 * off through the shadow NotificationManager, the test pauses and resumes the activity and expects
 * the label to change, so the screen reads the state again on resume.
 */
package com.torvitor.pins_assistant.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Notification settings. */
public class NoticeSettingJobTest extends AppTestBase {

    @Test
    public void showsWhetherNotificationsAreOnAndOpensTheAppSettings() {
        // The controller is kept so that the activity can later be paused and resumed.
        ActivityController<NoticeSettingActivity> controller = Robolectric.buildActivity(NoticeSettingActivity.class).setup();
        NoticeSettingActivity screen = controller.get();
        TextView state = screen.findViewById(R.id.mAgreeTv);
        assertTrue(texts(screen).contains("消息通知设置"));
        assertEquals("已同意", state.getText().toString());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        controller.pause().resume();
        assertEquals("去打开", state.getText().toString());

        screen.findViewById(R.id.mNotice).performClick();
        Intent settings = nextStarted(screen);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page is aimed at this app through a package: URI.
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
    }
}
