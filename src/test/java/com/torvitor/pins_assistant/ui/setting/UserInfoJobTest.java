/*
 * Covers the profile screen and the change-password screen. A password is submitted by filling the
 * three fields and tapping save. A saved change is checked on the server's account record as an
 * MD5 hex digest, and the profile screen shows the success toast once it receives the result. The
 * second test submits three bad inputs on the same screen. The first two are refused on the device
 * without closing it, the third only after the server answers, and the stored password stays the
 * one used to log in.
 */
package com.torvitor.pins_assistant.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.home.EditPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import stubs.server.StubData;

/** Account and profile, change password. */
public class UserInfoJobTest extends AppTestBase {

    /**
     * The only account in the server data, read live so a saved password change shows.
     */
    private JsonObject account() {
        return StubData.root(server).getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /**
     * Lowercase hex of the MD5 digest: BigInteger(1, ...) reads the bytes as a positive number and
     * %032x left-pads with zeros, so a digest starting with a zero byte still gives 32 characters.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static void submit(EditPasswordActivity edit, String old, String fresh, String repeat) {
        ((EditText) edit.findViewById(R.id.original_password)).setText(old);
        ((EditText) edit.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) edit.findViewById(R.id.password_repeat)).setText(repeat);
        edit.findViewById(R.id.sure_button).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click only after this frame
    }

    @Test
    public void profileShowsMeAndANewPasswordIsSaved() throws Exception {
        acceptAgreement();
        logIn();
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        assertTrue(texts(info).contains("张晓晴"));
        info.findViewById(R.id.edit_password).performClick();
        // The edit screen is started for a result, so its intent comes from the for-result queue
        // and is reused both to start it and to hand back the result.
        ShadowActivity.IntentForResult forResult = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(EditPasswordActivity.class.getName(), forResult.intent.getComponent().getClassName());

        EditPasswordActivity edit = start(EditPasswordActivity.class, forResult.intent);
        submit(edit, PASSWORD, "Pins2025a", "Pins2025a");
        waitUntil(edit::isFinishing);
        // Saving sets RESULT_OK and closes the screen once the server accepts the change.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(md5("Pins2025a"), account().get("password_md5").getAsString());
        // The result does not reach the profile by itself here, so receiveResult hands it over; on
        // RESULT_OK the profile shows the success toast.
        shadowOf(info).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weakOrMismatchedNewPasswordOrAWrongOldOneIsRefused() throws Exception {
        acceptAgreement();
        logIn();
        EditPasswordActivity edit = start(EditPasswordActivity.class, new Intent());
        // A password of digits only fails the rule that it must mix digits and letters.
        submit(edit, PASSWORD, "12345678", "12345678");
        assertEquals("密码必须是8~16位数字和字母组合（区分大小写）", ShadowToast.getTextOfLatestToast());
        // Both new entries meet the rule but differ from each other.
        submit(edit, PASSWORD, "Pins2025a", "Pins2025b");
        assertEquals("新密码两次输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        submit(edit, "Wrong2024", "Pins2025a", "Pins2025a");
        // A wrong old password is only known after the server answers, so the toast is awaited.
        waitUntil(() -> "原始密码输入错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(md5(PASSWORD), account().get("password_md5").getAsString());
    }
}
