/*
 * Follows push registration through consent, login and logout. After the agreement the push
 * service has a non-empty device id and notification channel "1" exists. After login the server's
 * first account receives that id as push_id and the device is bound to the tag "assistant". After
 * logout push_id is empty again and no tags remain. boundTags() reads the push SDK's own
 * SharedPreferences file rather than asking the service.
 */
package com.torvitor.pins_assistant.app.ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.app.utils.EasyToCallKt;
import com.torvitor.pins_assistant.app.utils.SpTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

import stubs.server.StubData;

/** Register for push after consent, bind the account's tag at login, report the push id. */
public class PushJobTest extends AppTestBase {

    /** The tags bound for this device, as the push service keeps them. */
    private static Set<String> boundTags() {
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("cloud_push_local", Context.MODE_PRIVATE);
        // A missing key yields an empty set, so a device that was never bound and one that was
        // unbound read the same.
        return push.getStringSet("tags_1", Collections.emptySet());
    }

    @Test
    public void consentRegistersLoginBindsAndLogoutUnbinds() {
        acceptAgreement();
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        assertFalse(deviceId.isEmpty());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("1"));

        logIn();
        // The same JsonObject is polled across rounds, so the wait relies on the server writing
        // push_id into it.
        JsonObject account = StubData.root(server).getAsJsonArray("accounts").get(0).getAsJsonObject();
        waitUntil(() -> deviceId.equals(account.get("push_id").getAsString()));
        assertEquals(Set.of("assistant"), boundTags());
        // reporting a real push id keeps the session
        assertTrue(SpTools.contains("KEY_AUTHORIZATION"));

        // After this logout, the waits below expect the server's push_id to become empty and the
        // local tag set to be cleared.
        EasyToCallKt.logout(RuntimeEnvironment.getApplication(), true, false);
        waitUntil(() -> account.get("push_id").getAsString().isEmpty());
        assertTrue(boundTags().isEmpty());
    }
}
