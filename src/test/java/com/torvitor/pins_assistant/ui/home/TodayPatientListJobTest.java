/*
 * Exercises AppointmentTodayPatientListActivity, the room reached by tapping the first online
 * doctor. It checks the ordering by patient state, the SMS reminder with its one-time explanation
 * popup and five-reminder limit, dialing, and the manual refresh. room() opens the online list,
 * clicks a row and starts the room with the exact Intent that click produced. Helpers read the
 * stub server's orders and SMS log, so each assertion can compare what the room shows with what
 * the server recorded. The fixed screen size set with @Config applies to every test in the class.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** A doctor's waiting room today: patients by state, SMS reminder, call, refresh. */
@Config(qualifiers = "w360dp-h800dp")
public class TodayPatientListJobTest extends AppTestBase {


    /** Opens the room of 王建国 from the online-doctor list, which keeps polling the live status. */
    private AppointmentTodayPatientListActivity room() {
        // These body lines replay the user's real path, so the extras the room receives are the
        // ones the online list puts in its Intent.
        acceptAgreement();
        logIn();
        AppointmentOnlineDoctorListActivity online = start(AppointmentOnlineDoctorListActivity.class, new Intent());
        waitForText(online, "王建国");
        ((RecyclerView) online.findViewById(R.id.mOnlineDoctorRv)).getChildAt(0).performClick();
        // nextStarted(online) pops the Intent from the click, and start() launches the room with
        // it.
        AppointmentTodayPatientListActivity room = start(AppointmentTodayPatientListActivity.class, nextStarted(online));
        waitForText(room, "张伟");
        return room;
    }

    private JsonObject order(int id) {
        return StubData.find(server, "orders", "id", id);
    }

    private int sms() {
        // Counts every SMS the server has recorded, which lets a test prove that no new request
        // was sent.
        return StubData.root(server).getAsJsonArray("sms").size();
    }

    private static View row(AppointmentTodayPatientListActivity room, int position) {
        // getChildAt returns laid-out children only, so positions here are rows currently on
        // screen.
        return ((RecyclerView) room.findViewById(R.id.mTodayPatientRv)).getChildAt(position);
    }

    private static PopupWindow popup() {
        // The popup is read from the application shadow, which keeps the most recently shown
        // PopupWindow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void roomShowsPatientsByStateAndRemindsTheOfflineOne() {
        AppointmentTodayPatientListActivity room = room();
        List<String> texts = texts(room);
        // The header shows the doctor's live state, which comes from the status the online list
        // was polling.
        assertEquals("程控中", ((TextView) room.findViewById(R.id.mDoctorStatusTv)).getText().toString());
        // connected first, then waiting, then not yet online
        assertTrue(texts.indexOf("李秀英") < texts.indexOf("陈建华") && texts.indexOf("陈建华") < texts.indexOf("张伟"));
        assertEquals(List.of("程控中", "候诊中", "未上线"), List.of(
                ((TextView) row(room, 0).findViewById(R.id.mPatientStatusTv)).getText().toString(),
                ((TextView) row(room, 1).findViewById(R.id.mPatientStatusTv)).getText().toString(),
                ((TextView) row(room, 2).findViewById(R.id.mPatientStatusTv)).getText().toString()));

        // the first reminder explains the SMS first; it goes out on confirmation
        row(room, 2).findViewById(R.id.mSmsTv).performClick();
        assertTrue(texts(popup().getContentView()).contains("即将为患者发送短信"));
        popup().getContentView().findViewById(R.id.mConfirmTv).performClick();
        // The reminder count rises on the server only after the request completes, so the test
        // polls for it.
        waitUntil(() -> order(5205).get("assistant_remind_count").getAsInt() == 1);
        JsonObject sent = StubData.root(server).getAsJsonArray("sms").get(0).getAsJsonObject();
        assertEquals("13600000001", sent.get("user_telephone").getAsString());
        // The message names the doctor, so the patient knows who is waiting.
        assertTrue(sent.get("content").getAsString().contains("王建国"));
        settle();
        // After settle() the row shows the new count, and the SMS button's label now ends in "s".
        assertEquals("1", ((TextView) row(room, 2).findViewById(R.id.mSmsCountTv)).getText().toString());
        assertTrue(((TextView) row(room, 2).findViewById(R.id.mSmsTv)).getText().toString().endsWith("s"));

        row(room, 2).findViewById(R.id.mTelCl).performClick();
        Intent dial = nextStarted(room);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());
    }

    @Test
    public void remindersStopAtFive() {
        // Starting at four puts the order one reminder below the limit, so a single confirmation
        // reaches five.
        order(5205).addProperty("assistant_remind_count", 4);
        AppointmentTodayPatientListActivity room = room();
        row(room, 2).findViewById(R.id.mSmsTv).performClick();
        PopupWindow note = popup();
        note.getContentView().findViewById(R.id.mConfirmTv).performClick();
        waitUntil(() -> order(5205).get("assistant_remind_count").getAsInt() == 5);

        // the explanation comes once; the sixth reminder is refused without a request
        row(room, 2).findViewById(R.id.mSmsTv).performClick();
        // The latest popup is still the same object, so no second explanation was shown.
        assertSame(note, popup());
        assertEquals("已发送5次短信，请直接拨打电话", ShadowToast.getTextOfLatestToast());
        settle();
        // Only the fifth reminder reached the server, so exactly one SMS exists.
        assertEquals(1, sms());
        assertEquals(5, order(5205).get("assistant_remind_count").getAsInt());
    }

    @Test
    public void refreshShowsTheDoctorLeaving() {
        AppointmentTodayPatientListActivity room = room();
        JsonObject mqtt = StubData.root(server).getAsJsonObject("mqtt");
        // The doctor is removed from both online and connects, so the refresh sees the doctor gone
        // and no patients connected.
        mqtt.getAsJsonArray("online").remove(0);
        mqtt.getAsJsonArray("connects").remove(0);
        room.findViewById(R.id.mHeaderRefreshTv).performClick();
        waitForText(room, "医生已下线");
        assertEquals("不在线", ((TextView) room.findViewById(R.id.mDoctorStatusTv)).getText().toString());
        // An offline doctor's room shows no patient rows at all.
        assertEquals(0, ((RecyclerView) room.findViewById(R.id.mTodayPatientRv)).getAdapter().getItemCount());
    }
}
