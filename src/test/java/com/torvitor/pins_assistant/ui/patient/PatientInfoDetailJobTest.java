/*
 * Checks the patient profile for a patient with full data and one with none. The first must list
 * its basic data, diseases, medication and effects, open the medication popup, and give each case
 * image its own path. The second must show no images and the "none" text.
 */
package com.torvitor.pins_assistant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A patient's profile: basic data, diseases, medication and its effects, case images. */
public class PatientInfoDetailJobTest extends AppTestBase {

    /**
     * The profile needs only the patient id.
     */
    private PatientInfoDetailActivity open(String patientId) {
        acceptAgreement();
        logIn();
        // as the hubs start it
        return start(PatientInfoDetailActivity.class, new Intent().putExtra("patient_id", patientId));
    }

    @Test
    public void profileShowsTheDataMedicationAndImages() {
        PatientInfoDetailActivity screen = open("20001");
        waitForText(screen, "张伟");
        assertTrue(texts(screen).containsAll(List.of("男", "帕金森，" + years(2015), "2021 脑深部电刺激术（DBS）", "高血压",
                "多巴丝肼片,普拉克索", "多巴丝肼片", "每日3次", "125mg", "满意", "无不良反应", "有不良反应",
                "左侧肢体  中度  震颤", "华北神经医学中心 , 神经外科")));

        // The medication popup is read after settle, as the latest popup window the application
        // recorded. The assertion message prints its texts if the check fails.
        screen.findViewById(R.id.tv_check_medicine).performClick();
        settle();
        List<String> popup = texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(popup.toString(), popup.containsAll(List.of("多巴丝肼片", "盐酸普拉克索片", "不满意的原因", "疗效减退", "嗜睡")));

        RecyclerView images = screen.findViewById(R.id.recycler_img);
        // There are two images, and tapping the second must pass that image's own path, so the
        // position maps to the right file.
        assertEquals(2, images.getAdapter().getItemCount());
        images.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        Intent picture = nextStarted(screen);
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("https://res.example/img/record/20001_2.png", picture.getStringExtra("path"));
    }

    @Test
    public void aPatientWithoutMedicationOrImagesShowsNone() {
        PatientInfoDetailActivity screen = open("20004");
        waitForText(screen, "刘芳");
        // With no images, the adapter reports zero items rather than a placeholder.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler_img)).getAdapter().getItemCount());
        assertTrue(texts(screen).toString(), texts(screen).contains("无"));
    }
}
