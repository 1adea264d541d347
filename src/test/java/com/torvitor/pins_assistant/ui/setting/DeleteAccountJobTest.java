/*
 * Reaches the delete-account screen from the profile, as a user does, and taps the delete row,
 * which opens a confirmation dialog. The first test confirms and checks the outcome in three
 * places: the login screen is started, the server's account is marked deleted, and the stored
 * authorization is removed. Logging in again with the same credentials is then refused as an
 * unknown account. The second test backs out, checks that nothing changed, then opens the notice
 * link and leaves the screen.
 */
package com.torvitor.pins_assistant.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.common.WebActivity;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** Delete (cancel) the account. */
public class DeleteAccountJobTest extends AppTestBase {

    /**
     * The only account in the server data, read live on each call so later changes show.
     */
    private JsonObject account() {
        return StubData.root(server).getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /** Opens the screen from the profile, as the user does, and taps 注销账号. */
    private LogoutAccountNumberActivity askToDelete() {
        acceptAgreement();
        logIn();
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        info.findViewById(R.id.mRemoveNumber).performClick();
        LogoutAccountNumberActivity screen = start(LogoutAccountNumberActivity.class, nextStarted(info));
        screen.findViewById(R.id.mLogoutAccount).performClick();
        return screen;
    }

    @Test
    public void confirmingDeletesTheAccountAndLogsOut() {
        LogoutAccountNumberActivity screen = askToDelete();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(List.of("注销后无法恢复，请谨慎操作", "我再想想", "确认注销")));
        // In this dialog btn_cancel carries out the deletion, while btn_ok keeps the account, as
        // the second test shows.
        dialog.findViewById(R.id.btn_cancel).performClick();
        // The login screen is started only after the server answers, so the test waits for it
        // before reading it.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(account().get("deleted").getAsBoolean());
        // The authorization key may be removed after the login screen starts, so its removal is
        // awaited too.
        waitUntil(() -> !SpTools.contains("KEY_AUTHORIZATION"));

        // A fresh login screen is built directly and set up, instead of starting it from the
        // queued intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mNameEt)).setText(USER);
        ((EditText) login.findViewById(R.id.mPasswordEt)).setText(PASSWORD);
        login.findViewById(R.id.mLoginBt).performClick();
        // The refusal comes from the server's reply, so the toast is awaited.
        waitUntil(() -> "账号不存在，请确认用户名".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thinkingAgainKeepsTheAccountAndTheNoticeOpens() {
        LogoutAccountNumberActivity screen = askToDelete();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(account().has("deleted"));

        TextView agreement = screen.findViewById(R.id.mTextAgreement);
        Spanned text = (Spanned) agreement.getText();
        // The notice link is the clickable span that covers the last character of the agreement
        // text.
        text.getSpans(text.length() - 1, text.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent notice = nextStarted(screen);
        assertEquals(WebActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("https://static.example/html/protocol/protocol_account_notice.html", notice.getStringExtra(WebActivity.P_URL));
        assertEquals("注销须知", notice.getStringExtra(WebActivity.P_TITLE));
        screen.findViewById(R.id.mBack).performClick();
        // Back closes the screen.
        assertTrue(screen.isFinishing());
    }
}
