/*
 * Opens the first image from a patient profile and runs the started intent as the picture viewer.
 * The viewer must load a drawable, show the back label with the right icon hidden, and finish when
 * the left button is tapped.
 */
package com.torvitor.pins_assistant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;

/** A case image full screen, opened from the patient's profile. */
public class PictureJobTest extends AppTestBase {

    @Test
    public void aProfileImageOpensFullScreenAndCloses() {
        acceptAgreement();
        logIn();
        PatientInfoDetailActivity profile = start(PatientInfoDetailActivity.class, new Intent().putExtra("patient_id", "20001"));
        waitForText(profile, "张伟");
        RecyclerView images = profile.findViewById(R.id.recycler_img);
        images.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        // The viewer is started from the exact intent the profile produced, so it gets the real
        // extras.
        PictureActivity viewer = start(PictureActivity.class, nextStarted(profile));
        // The image loads asynchronously, so the test waits for the drawable before asserting.
        waitUntil(() -> ((ImageView) viewer.findViewById(R.id.imageView)).getDrawable() != null);
        assertNotNull(((ImageView) viewer.findViewById(R.id.imageView)).getDrawable());
        assertTrue(texts(viewer).contains("返回"));
        assertEquals(View.GONE, viewer.findViewById(R.id.iconRight).getVisibility());
        viewer.findViewById(R.id.leftBtn).performClick();
        // isFinishing is already true right after finish is called, before the activity is
        // destroyed.
        assertTrue(viewer.isFinishing());
    }
}
