/*
 * Robolectric tests of referring a patient to a doctor who takes referrals. referTo() logs in and
 * opens the screen as the follower hub would, with the patient's id and name. The refer button
 * shows a dialog: a prompt when no doctor is chosen, or a confirmation naming the patient and
 * doctor. Confirming posts the referral, and the server's "referrals" array is read to see what
 * was added. The server can refuse with a toast, and when no doctor accepts referrals the screen
 * shows a notice instead of the refer button.
 */
package com.torvitor.pins_assistant.ui.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** Refer a patient to one of the doctors who take referrals. */
public class ReferToListJobTest extends AppTestBase {

    /** As the follower's hub opens it: the patient's id and name. */
    private ReferToListActivity referTo(String patientId, String patientName) {
        acceptAgreement();
        logIn();
        ReferToListActivity activity = start(ReferToListActivity.class,
                new Intent().putExtra("patient_id", patientId).putExtra("patient_name", patientName));
        settle();
        return activity;
    }

    private static View row(ReferToListActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.mReferRv)).getChildAt(position);
    }

    /**
     * Clicks, lets the dialog show, then asserts that the newest dialog is open and returns it.
     */
    private static Dialog dialogAfter(View click) {
        click.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Joins every text in the dialog with newlines, so a single contains() check covers the title
     * and the message.
     */
    private static String message(Dialog dialog) {
        return String.join("\n", texts(dialog.getWindow().getDecorView()));
    }

    private JsonArray referrals() {
        return StubData.root(server).getAsJsonArray("referrals");
    }

    @Test
    public void choosingADoctorAndConfirmingSendsTheReferral() {
        ReferToListActivity activity = referTo("20003", "王磊");
        assertTrue(texts(activity).containsAll(List.of("就诊推荐", "刘德明", "功能神经外科·主任医师", "首都运动障碍诊疗中心", "孙海燕", "立即转诊")));
        View refer = activity.findViewById(R.id.mReferTv);
        // Referring with no doctor chosen only shows a prompt.
        Dialog none = dialogAfter(refer);
        assertTrue(message(none).contains("请选择转诊医生"));
        none.findViewById(R.id.btn_ok).performClick();

        // one choice at a time
        row(activity, 0).performClick();
        row(activity, 1).performClick();
        settle();
        // mCheckView being activated marks the chosen row.
        assertFalse(row(activity, 0).findViewById(R.id.mCheckView).isActivated());
        assertTrue(row(activity, 1).findViewById(R.id.mCheckView).isActivated());

        Dialog confirm = dialogAfter(refer);
        assertTrue(message(confirm).contains("确认将王磊患者转诊给孙海燕医生吗?"));
        // The count before confirming lets the test find the new referral at index before.
        int before = referrals().size();
        confirm.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> referrals().size() == before + 1);
        JsonObject sent = referrals().get(before).getAsJsonObject();
        assertEquals("10001", sent.get("from_doctor_id").getAsString());
        // The new referral goes from the logged-in doctor 10001 to the second row's doctor, 10022,
        // for patient 20003.
        assertEquals("10022", sent.get("to_doctor_id").getAsString());
        assertEquals("20003", sent.get("patient_id").getAsString());
        assertEquals(101, sent.get("status").getAsInt());

        // The success dialog appears only after the request returns.
        settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(message(done).contains("已将王磊患者转诊给孙海燕医生。"));
        // Closing the success dialog finishes the screen.
        done.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPendingReferralToTheSameDoctorIsRefusedWithTheServersMessage() {
        // 张伟 already waits for 刘德明
        ReferToListActivity activity = referTo("20001", "张伟");
        // Row 0 is the doctor this patient is already waiting for.
        row(activity, 0).performClick();
        int before = referrals().size();
        dialogAfter(activity.findViewById(R.id.mReferTv)).findViewById(R.id.btn_ok).performClick();
        // The toast shows the server's own refusal text.
        waitUntil(() -> "该患者已向此医生申请，请等待处理".equals(ShadowToast.getTextOfLatestToast()));
        // A refused referral adds nothing and keeps the screen open.
        assertEquals(before, referrals().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoDoctorToReferToTheScreenSaysWhoToCall() {
        // All doctors are marked as not taking referrals before the screen loads, so its list
        // comes back empty.
        for (JsonElement d : StubData.root(server).getAsJsonArray("doctors")) {
            d.getAsJsonObject().addProperty("accept_referral", false);
        }
        ReferToListActivity activity = referTo("20003", "王磊");
        assertTrue(texts(activity).contains("您暂时没有可转诊的医生，请联系我们添加转诊的医生，客服电话：400-000-0000"));
        // The bottom bar with the refer button is hidden when there is no doctor to refer to.
        assertEquals(View.GONE, activity.findViewById(R.id.mBottomCl).getVisibility());
    }
}
