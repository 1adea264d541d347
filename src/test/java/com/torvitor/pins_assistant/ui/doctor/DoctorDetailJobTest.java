/*
 * Opens DoctorDetailActivity for stub doctors and checks the profile text, the three service
 * prices and where each button leads. doctor() returns only once getDoctorBean is non-null, so the
 * text read after it shows loaded values. The second test edits the stub doctor record before
 * opening, because the screen reads that record only when it loads.
 */
package com.torvitor.pins_assistant.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.patient.MyPatientListActivity;
import com.torvitor.pins_assistant.ui.treatment.ReformHistoryTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** A served doctor's profile, service prices, phone, his patients and referral records. */
public class DoctorDetailJobTest extends AppTestBase {

    private DoctorDetailActivity doctor(String doctorId) {
        acceptAgreement();
        logIn();
        DoctorDetailActivity activity = start(DoctorDetailActivity.class, new Intent().putExtra("doctor_id", doctorId));
        // Without this wait the text checks could run against the empty layout.
        waitUntil(() -> activity.getDoctorBean() != null);
        return activity;
    }

    private static String text(DoctorDetailActivity activity, int id) {
        // Reads one TextView by id, for values such as prices where the exact view matters.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDoctorAndOpensHisPatientsReferralsAndPhone() {
        DoctorDetailActivity activity = doctor("10011");
        assertTrue(texts(activity).containsAll(List.of("王建国", "神经外科", "主任医师", "华北神经医学中心",
                "帕金森病、特发性震颤的脑深部电刺激（DBS）治疗", "13800000011")));
        // discounted prices where the doctor shows a discount, the list price elsewhere
        assertEquals("¥39.00", text(activity, R.id.mInquiryPriceTv));
        assertEquals("¥120.00", text(activity, R.id.mVideoPriceTv));
        assertEquals("¥168.00", text(activity, R.id.mRemotePriceTv));

        // The call row starts a dial intent, not a call, with the doctor's number as tel: data.
        activity.findViewById(R.id.mCallDoctorRv).performClick();
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000011", dial.getDataString());
        activity.findViewById(R.id.mToListSl).performClick();
        Intent patients = nextStarted(activity);
        assertEquals(MyPatientListActivity.class.getName(), patients.getComponent().getClassName());
        assertEquals("10011", patients.getStringExtra("doctor_id"));
        assertEquals("王建国", patients.getStringExtra("doctor_name"));
        // doctor_real_id is a number separate from the string doctor_id and travels as an int
        // extra.
        assertEquals(2011, patients.getIntExtra("doctor_real_id", 0));
        activity.findViewById(R.id.mToReform).performClick();
        Intent referrals = nextStarted(activity);
        assertEquals(ReformHistoryTabActivity.class.getName(), referrals.getComponent().getClassName());
        assertEquals("10011", referrals.getStringExtra("doctor_id"));
    }

    @Test
    public void closedServicesAndAMissingPhoneAreShownAsSuch() {
        // Index 1 of the doctors array is the record loaded for 10012; edits must come before
        // doctor() because the screen reads them on load.
        JsonObject doctor = StubData.root(server).getAsJsonArray("doctors").get(1).getAsJsonObject();
        doctor.addProperty("inquiry_open", 0);
        // With the remote discount hidden, the remote price falls back to the list price of
        // ¥200.00.
        doctor.addProperty("remotectrl_display_discount", 0);
        // An empty number is shown as 无, and the call row then shows a toast and starts nothing.
        doctor.addProperty("doctor_tel", "");
        DoctorDetailActivity activity = doctor("10012");
        assertEquals("未开通", text(activity, R.id.mInquiryPriceTv));
        assertEquals("¥200.00", text(activity, R.id.mRemotePriceTv));
        assertEquals("无", text(activity, R.id.mPhoneNumberTv));
        activity.findViewById(R.id.mCallDoctorRv).performClick();
        assertEquals("暂无医生电话", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
