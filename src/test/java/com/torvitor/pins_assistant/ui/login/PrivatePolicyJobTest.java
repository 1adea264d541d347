/*
 * Drives the first-run consent screen both ways and checks what each choice leaves behind in saved
 * preferences, the push service and the activity stack. Agreeing must start the login screen,
 * finish the consent screen, save true under KEY_SERVICE_AGREE and leave the push service with a
 * non-empty device id. Refusing must show a reminder dialog whose confirm button only closes that
 * dialog.
 */
package com.torvitor.pins_assistant.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.SpTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Accept the agreement and privacy policy on first run. */
public class PrivatePolicyJobTest extends AppTestBase {

    @Test
    public void agreeingStoresConsentRegistersPushAndOpensLogin() {
        PrivatePolicyActivity policy = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        policy.findViewById(R.id.btn_agree).performClick();
        // Queued work from the tap is allowed to run before anything is read, so the new screen,
        // the saved flag and the device id are in place.
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted(policy).getComponent().getClassName());
        assertTrue(policy.isFinishing());
        assertTrue(SpTools.getBoolean("KEY_SERVICE_AGREE", false));
        assertFalse(PushServiceFactory.getCloudPushService().getDeviceId().isEmpty());
    }

    @Test
    public void refusingAsksAgainAndStoresNothing() {
        PrivatePolicyActivity policy = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        policy.findViewById(R.id.btn_dissagree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(
                java.util.List.of("您需要同意相关政策条款方可使用本软件", "不同意并退出", "去同意")));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(policy.isFinishing());
        // No next activity and an unset flag together show that refusing neither leaves the screen
        // nor records consent.
        assertNull(shadowOf(policy).getNextStartedActivity());
        assertFalse(SpTools.getBoolean("KEY_SERVICE_AGREE", false));
    }
}
