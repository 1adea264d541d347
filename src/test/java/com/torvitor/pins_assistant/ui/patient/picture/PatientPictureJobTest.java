/*
 * Covers the patient images screen, whose two tabs are fragments, each holding its own grid. A
 * patient-uploaded image can be saved, which shows a saving toast, or opened in the preview, which
 * receives the whole list and the tapped position. The second test edits the seeded patient before
 * the screen opens, so the patient has no card id, and then checks that tapping the upload button
 * shows a refusal dialog and starts nothing.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.data.model.patient.pivture.PictureBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** A patient's images in two tabs; the images the patient uploaded: view, save. */
public class PatientPictureJobTest extends AppTestBase {

    /** The images screen as the patient hubs open it. */
    private PatientPictureActivity open(String patientId) {
        acceptAgreement();
        logIn();
        // Starting directly with patient_id matches the extra the hubs pass.
        return start(PatientPictureActivity.class, new Intent().putExtra("patient_id", patientId));
    }

    private static RecyclerView grid(PatientPictureActivity screen, int tab) {
        // The tab index matches fragment order in the fragment manager, and both pages exist
        // before either tab is selected.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        return page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void bothTabsListTheirImagesAndAPatientsImageOpensAndSaves() {
        PatientPictureActivity screen = open("20001");
        waitForText(screen, "术后MRI");
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("影像资料", "我上传的", "患者上传的",
                "拍照上传", "相册上传", "程控后复查", "头颅CT", "血常规报告", "下载")));
        // another doctor's images of the patient are in neither tab
        assertFalse(texts(screen).contains("程控记录单"));
        // Tab 0 holds one image and tab 1 three; an image from another doctor appears in neither.
        assertEquals(1, grid(screen, 0).getAdapter().getItemCount());
        assertEquals(3, grid(screen, 1).getAdapter().getItemCount());

        // getChildAt(1) is the second laid-out cell, the same item as adapter position 1 while the
        // grid is at its top.
        View second = grid(screen, 1).getChildAt(1);
        second.findViewById(R.id.download_btn).performClick();
        assertEquals("保存中，请稍候...", ShadowToast.getTextOfLatestToast());
        second.performClick();
        Intent preview = nextStarted(screen);
        // The preview gets all three images and position 1, and its counter shows 2/3.
        assertEquals(1, preview.getIntExtra("P_POSITION", -1));
        assertEquals(3, ((List<?>) preview.getSerializableExtra("P_PICTURE")).size());
        PatientPicturePreviewActivity viewer = start(PatientPicturePreviewActivity.class, preview);
        assertTrue(texts(viewer).toString(), texts(viewer).containsAll(List.of("2/3", "血常规报告")));
        assertEquals("https://res.example/img/picture/20001_report.png",
                ((PictureBean) ((List<?>) preview.getSerializableExtra("P_PICTURE")).get(1)).file_src);
    }

    @Test
    public void aPatientWithoutAnIdCardCannotGetImages() {
        // The seeded data is changed in place, so this must happen before open. The first patient
        // is checked to be 20001 so that the change hits the record the screen loads.
        JsonObject patient = StubData.root(server).getAsJsonArray("patients").get(0).getAsJsonObject();
        assertEquals("20001", patient.get("patient_id").getAsString());
        // With user_real_id set to 0, the first tab's grid comes back empty and the upload button
        // shows the no-card dialog.
        patient.addProperty("user_real_id", 0);
        // Camera and storage permissions are granted up front, before the upload button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PatientPictureActivity screen = open("20001");
        waitForText(screen, "术后MRI");
        assertEquals(0, grid(screen, 0).getAdapter().getItemCount());
        screen.findViewById(R.id.btn_1).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("患者没有开通识别卡"));
        // No activity is started after the refusal, so neither a camera screen nor an album screen
        // opened.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
