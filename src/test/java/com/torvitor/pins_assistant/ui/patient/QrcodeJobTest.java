/*
 * Tests the assistant's QR card. It must show the logged-in assistant with their title, replace
 * the placeholder with the rendered code, and offer share and save from a menu popup. Sharing
 * swaps the menu for a share popup and, with no chat client installed, ends in a toast. Saving
 * needs storage permission granted up front and must insert the rendered bitmap through the
 * content resolver.
 */
package com.torvitor.pins_assistant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Show, share and save my QR card. */
public class QrcodeJobTest extends AppTestBase {

    /**
     * Waiting for the name ensures the profile data is bound before the menus are used.
     */
    private QrcodeActivity card() {
        acceptAgreement();
        logIn();
        QrcodeActivity card = start(QrcodeActivity.class, new Intent());
        waitForText(card, "张晓晴");
        return card;
    }

    /**
     * Opens the menu popup held in menuWindow.
     */
    private static void more(QrcodeActivity card) {
        card.findViewById(R.id.right_btn).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click only after this frame
    }

    @Test
    public void cardShowsMeAndShareGoesToWeChat() {
        QrcodeActivity card = card();
        assertTrue(texts(card).contains("示例医疗·医生助理"));
        assertFalse("one more control", texts(card).contains("更多"));
        // the code's image replaces the white placeholder
        waitUntil(() -> card.qrcodeImage.getDrawable() != null && !(card.qrcodeImage.getDrawable() instanceof ColorDrawable));
        more(card);
        // Choosing share closes the menu before the share window opens.
        assertTrue(card.menuWindow.isShowing());
        tapText(card.menuWindow.getContentView(), "分享");
        assertFalse(card.menuWindow.isShowing());
        assertTrue(card.shareWindow.isShowing());
        card.shareWindow.getContentView().findViewById(R.id.btn_weixin).performClick();
        assertFalse(card.shareWindow.isShowing());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingWithStoragePermissionPutsTheCardInTheGallery() {
        // Permissions are granted before the activity starts, so the save path never has to ask
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        QrcodeActivity card = card();
        more(card);
        tapText(card.menuWindow.getContentView(), "保存为图片");
        settle();
        assertEquals("已存保存到本地相册", ShadowToast.getTextOfLatestToast());
        assertFalse(card.menuWindow.isShowing());
        // The card bitmap is kept on the activity: a positive width shows it was drawn, and the
        // recorded insert statements show it was written out.
        assertTrue(card.bitmap.getWidth() > 0);
        assertFalse(shadowOf(card.getContentResolver()).getInsertStatements().isEmpty());
    }
}
