/*
 * Logs out from SettingActivity and checks that the login screen starts as a new task and the
 * stored token is removed. It then checks that a fresh LauncherActivity sends the user to login
 * again.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.ui.login.LauncherActivity;
import com.torvitor.pins_assistant.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Log out (from the settings hub). */
public class LogoutJobTest extends AppTestBase {

    @Test
    public void logoutDropsTheTokenAndReturnsToLogin() {
        acceptAgreement();
        logIn();
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.logout).performClick();
        Intent login = nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the back stack, so pressing back from login cannot
        // return to the signed-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // dropped once the server has been told to forget the push id
        waitUntil(() -> !SpTools.contains("KEY_AUTHORIZATION"));

        // the next start asks for a login again
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher starts its next screen from the main looper; advancing 1.6 s runs the tasks
        // due by then, so the started intent exists.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }
}
