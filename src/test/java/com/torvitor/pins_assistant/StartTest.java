package com.torvitor.pins_assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.ui.home.MainActivity;
import com.torvitor.pins_assistant.ui.login.LauncherActivity;
import com.torvitor.pins_assistant.ui.login.PrivatePolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void clear() {
        SpTools.clearData();
    }

    private Intent launch() {
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsPrivacyPolicy() {
        assertEquals(PrivatePolicyActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedLoginOpensMain() {
        SpTools.saveProp("KEY_SERVICE_AGREE", true);
        SpTools.saveProp("KEY_AUTHORIZATION", "token");
        SpTools.saveProp("KEY_USER_ID", "1");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
