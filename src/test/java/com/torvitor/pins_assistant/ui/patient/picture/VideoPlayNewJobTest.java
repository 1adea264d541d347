/*
 * Robolectric test of the video player's delete button as reached from an image preview opened in
 * edit mode. The preview is opened on the video in a two-item list. The play control leads to the
 * player, and deleting there closes the player and removes the video from the preview. A player
 * started without the preview's extras hides the delete button.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.data.model.patient.pivture.PictureBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The video player with delete, reached from an editable image preview. */
public class VideoPlayNewJobTest extends AppTestBase {

    /**
     * Fills only file_src and message; the preview and player in this test read nothing else.
     */
    private static PictureBean item(String src, String message) {
        PictureBean bean = new PictureBean();
        bean.file_src = src;
        bean.message = message;
        return bean;
    }

    @Test
    public void aVideoDeletedInThePlayerLeavesThePreview() {
        ArrayList<PictureBean> items = new ArrayList<>(List.of(
                item("https://res.example/img/picture/20001_ct.png", "头颅CT"),
                item("https://res.example/video/20001_gait.mp4", "步态视频")));
        // P_POSITION 1 opens the preview on the video, and P_EDIT true shows the "删除" action.
        PatientPicturePreviewActivity preview = start(PatientPicturePreviewActivity.class, new Intent()
                .putExtra("P_PICTURE", items).putExtra("P_POSITION", 1).putExtra("P_EDIT", true));
        assertTrue(texts(preview).containsAll(List.of("2/2", "步态视频", "删除", "▶")));
        ArrayList<View> play = new ArrayList<>();
        // The play view is found by its content description, and its parent is clicked because
        // that parent handles the click.
        preview.getWindow().getDecorView().findViewsWithText(play, "播放", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((View) play.get(0).getParent()).performClick();
        Intent player = nextStarted(preview);
        assertEquals("https://res.example/video/20001_gait.mp4", player.getStringExtra("path"));

        VideoPlayNewActivity video = start(VideoPlayNewActivity.class, player);
        View delete = video.findViewById(R.id.icon_right);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting finishes the player at once. settle() then lets the preview drop the item,
        // leaving one of one.
        assertTrue(video.isFinishing());
        settle();
        assertTrue(texts(preview).toString(), texts(preview).containsAll(List.of("1/1", "头颅CT")));

        // Started with only path and position, the player keeps the delete icon gone.
        VideoPlayNewActivity watchOnly = start(VideoPlayNewActivity.class, new Intent()
                .putExtra("path", "https://res.example/video/20001_gait.mp4").putExtra("position", 0));
        assertEquals(View.GONE, watchOnly.findViewById(R.id.icon_right).getVisibility());
    }
}
