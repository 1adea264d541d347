/*
 * Checks that logging in sets the analytics SDK's login id to the user and that logging out clears
 * it. It also checks that the log store writes records carrying the app and the user. Records are
 * read from today's file under the app's files directory, one tab-separated record per line, once
 * the online doctors' list has started polling.
 */
package com.torvitor.pins_assistant.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.ui.home.AppointmentOnlineDoctorListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Analytics (who is logged in) and the remote log store (records with app and user). */
public class AnalyticsLogJobTest extends AppTestBase {

    /** Today's records of the log store, one field list per line. */
    private static List<String[]> records() {
        // The file is named by today's date in yyyy-MM-dd form. A missing file yields an empty
        // list, so waitUntil keeps polling until the first record is written.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "PINS/PinsAssistant/alog/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
        List<String[]> out = new ArrayList<>();
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    // The -1 limit keeps trailing empty fields, so field indexes stay fixed even
                    // when the last fields are blank.
                    out.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    @Test
    public void loginIsTrackedAndReportsCarryTheUser() {
        acceptAgreement();
        // Logging out of analytics first ensures the login id checked below was set by this login.
        SensorsDataAPI.sharedInstance().logout();
        logIn();
        assertEquals(USER, SensorsDataAPI.sharedInstance().getLoginId());

        // the online doctors' waiting rooms report each poll to the log store
        start(AppointmentOnlineDoctorListActivity.class, new Intent());
        // Records are written as the screen polls, so the test waits for the first one rather than
        // reading at once.
        waitUntil(() -> !records().isEmpty());
        String[] record = records().get(0);
        assertEquals("RequestNetWork", record[2]);
        assertEquals("joinpins_android_assistant", record[3]);
        assertEquals("1.4.16.2025.08.11", record[4]);
        assertEquals("prod", record[5]);
        assertEquals("10001", record[6]);
        assertEquals(USER, record[7]);
        assertTrue(record[9].startsWith("[阿里云mqtt]"));

        // Logging out through EasyToCallKt also clears the analytics login id.
        EasyToCallKt.logout(RuntimeEnvironment.getApplication(), true, false);
        assertNull(SensorsDataAPI.sharedInstance().getLoginId());
    }
}
