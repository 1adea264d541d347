/*
 * Starts MainActivity after logIn and checks the server declaration dialog shown on the workspace,
 * and the update path taken when its OK button carries the update event. Acknowledgement is stored
 * as KEY_USER_DECLARE3 in SpTools, and until it is true the dialog comes back. controller is kept
 * so a test can pause and resume the same activity and see whether the dialog returns. Both tests
 * edit the first entry of the stub declarations before starting.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.SpTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** The server's declaration on the workspace, and the forced-update prompt it can lead to. */
public class DeclarationJobTest extends AppTestBase {

    private ActivityController<MainActivity> controller;

    private Dialog workspaceDialog() {
        acceptAgreement();
        // Cleared so that the latest-dialog lookups see only dialogs shown after this launch.
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        // Waiting for a doctor's name ensures the workspace has loaded before the dialog is looked
        // for.
        waitForText(controller.get(), "王建国");
        return shownDialog();
    }

    private static Dialog shownDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private JsonObject declaration() {
        return StubData.root(server).getAsJsonArray("declarations").get(0).getAsJsonObject();
    }

    @Test
    public void declarationShowsUntilAcknowledged() {
        Dialog dialog = workspaceDialog();
        // The whole dialog text, in order: title, body, button label.
        assertEquals(List.of("服务提示", "远程程控候诊室已上线短信提醒功能，医生上线后可一键提醒未上线的患者。", "我知道了"), texts(dialog));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SpTools.getBoolean("KEY_USER_DECLARE3", false));

        // A pause and resume is when the dialog would return; with the flag set it stays hidden.
        controller.pause().resume();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateDeclarationKeepsComingBackUntilTheAppIsCurrent() {
        // With ok_btn_event set to update, OK runs the update check instead of acknowledging.
        declaration().addProperty("ok_btn_event", "update");
        declaration().addProperty("ok_btn_label", "立即更新");
        StubData.root(server).getAsJsonObject("update_info").addProperty("version_code", "38");
        Dialog declaration = workspaceDialog();
        assertTrue(texts(declaration).contains("立即更新"));
        declaration.findViewById(R.id.btn_ok).performClick();

        // the update check finds version 38 and offers it; cancelling brings the declaration back
        Dialog update = shownDialog();
        assertTrue(texts(update).contains("检查到新版本，请点击“确定”下载安装最新版本"));
        // Cancelling the update leaves the flag false, so the declaration is shown again.
        update.findViewById(R.id.btn_cancel).performClick();
        Dialog again = shownDialog();
        assertTrue(texts(again).contains("立即更新"));
        assertFalse(SpTools.getBoolean("KEY_USER_DECLARE3", false));

        // once the server's version is the app's own, the check acknowledges the declaration
        StubData.root(server).getAsJsonObject("update_info").addProperty("version_code", "37");
        again.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SpTools.getBoolean("KEY_USER_DECLARE3", false));
    }
}
