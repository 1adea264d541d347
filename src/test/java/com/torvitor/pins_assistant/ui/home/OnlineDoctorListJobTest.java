/*
 * Checks AppointmentOnlineDoctorListActivity, which lists only the served doctors whose ids appear
 * in the stub server's online presence array. online() logs in, opens the screen and waits for the
 * first online doctor. onlineIds() returns the live server array, so a test can take a doctor
 * offline and then advance the main looper to trigger the next status poll.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean;
import com.torvitor.pins_assistant.vm.home.AppointmentOnlineStatusBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StubData;

/** Which served doctors are online for remote programming (polled every 10 s). */
public class OnlineDoctorListJobTest extends AppTestBase {


    private AppointmentOnlineDoctorListActivity online() {
        acceptAgreement();
        logIn();
        AppointmentOnlineDoctorListActivity activity = start(AppointmentOnlineDoctorListActivity.class, new Intent());
        waitForText(activity, "王建国");
        return activity;
    }

    private JsonArray onlineIds() {
        // This is the live JsonArray inside the stub data, so removing from it changes what the
        // next poll returns.
        return StubData.root(server).getAsJsonObject("mqtt").getAsJsonArray("online");
    }

    @Test
    public void listsTheOnlineDoctorsAndOpensOnesWaitingRoom() {
        AppointmentOnlineDoctorListActivity activity = online();
        List<String> texts = texts(activity);
        assertTrue(texts.containsAll(List.of("远程程控", "王建国", "华北神经医学中心", "李春梅")));
        // These two are served doctors who are not in the online array, so they must not be
        // listed.
        assertFalse(texts.contains("陈志强"));
        assertFalse(texts.contains("赵丽华"));

        ((RecyclerView) activity.findViewById(R.id.mOnlineDoctorRv)).getChildAt(0).performClick();
        Intent room = nextStarted(activity);
        assertEquals(AppointmentTodayPatientListActivity.class.getName(), room.getComponent().getClassName());
        // The doctor is passed as a Parcelable, and the last status snapshot as a Serializable, so
        // the waiting room can render before it makes its own first request.
        DoctorListBean doctor = room.getParcelableExtra("home_today_patient_list_doctor_info");
        assertEquals(2011, doctor.getDoctor_real_id());
        AppointmentOnlineStatusBean status =
                (AppointmentOnlineStatusBean) room.getSerializableExtra("home_today_patient_list_last_status");
        // The online map is keyed by the doctor's id as a string, not as an int.
        assertTrue(status.getOnlineList().containsKey("2011"));
    }

    @Test
    public void theNextPollDropsDoctorsWhoWentOffline() {
        AppointmentOnlineDoctorListActivity activity = online();
        // Index 1 is the second online doctor; the first stays online.
        onlineIds().remove(1);
        // Advancing the main looper by ten seconds makes the next poll run, so the test needs no
        // real-time wait.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitUntil(() -> !texts(activity).contains("李春梅"));
        assertTrue(texts(activity).contains("王建国"));

        onlineIds().remove(0);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // With no one online, the list is replaced by the empty background and its message.
        waitUntil(() -> activity.findViewById(R.id.emptyBg).getVisibility() == View.VISIBLE);
        assertTrue(texts(activity).contains("暂无在线医生"));
    }
}
