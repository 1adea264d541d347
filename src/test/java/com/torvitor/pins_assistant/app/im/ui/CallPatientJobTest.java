/*
 * Checks that tapping the chat's phone button dials the patient and records a return visit on the
 * stub server. It also checks that a patient whose stored phone is empty gets a toast, no dial and
 * no visit. Both tests log in with IM and open the chat with PATIENT before tapping. The visits
 * are read back from the stub server's return_visits array.
 */
package com.torvitor.pins_assistant.app.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubData;

/** Call the patient from the chat and log the return visit. */
public class CallPatientJobTest extends ImTestBase {

    /**
     * Reads the live stub store on every call, so the waitUntil lambdas see rows the server adds
     * after the tap.
     */
    private JsonArray visits() {
        return StubData.root(server).getAsJsonArray("return_visits");
    }

    @Test
    public void dialsThePatientAndLogsAReturnVisit() {
        logInWithIm();
        InquiryMessageActivity chat = openChat(PATIENT);
        // Taken before the tap, so a start date the app stamps during or after the tap must be at
        // least this value.
        long before = System.currentTimeMillis();
        tap(chatFragment(chat).getView(), "电话");
        Intent dial = nextStarted(chat);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000005", dial.getDataString());
        // The visit is logged asynchronously after the dial intent, so the test polls for it
        // instead of asserting at once.
        waitUntil(() -> visits().size() == 1);
        JsonObject visit = visits().get(0).getAsJsonObject();
        assertEquals(1, visit.get("type").getAsInt());
        assertEquals(PATIENT, visit.get("patient_id").getAsString());
        assertEquals("10001", visit.get("visitor_id").getAsString());
        assertEquals(11, visit.get("visitor_user_level").getAsInt());
        assertTrue(visit.get("return_visit_start_date").getAsLong() >= before);
    }

    @Test
    public void aPatientWithoutPhoneIsNotDialled() {
        logInWithIm();
        // Blanking the stored phone before the chat opens sends the tap down the no-contact
        // branch.
        StubData.find(server, "patients", "patient_id", PATIENT).addProperty("user_telephone", "");
        InquiryMessageActivity chat = openChat(PATIENT);
        tap(chatFragment(chat).getView(), "电话");
        settle();
        assertEquals("患者暂时没有填写联系方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertEquals(0, visits().size());
    }
}
