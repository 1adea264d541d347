/*
 * Drives the update check from SettingActivity against the stub server. Each test edits the
 * update_info object before tapping, so the check sees the chosen version and download address.
 * confirmNewVersion is the shared path: tap, wait for the AlertDialog prompt, press its OK button.
 * What follows is either an install intent or an error dialog. settings() must run first because
 * it accepts the agreement and logs in.
 */
package com.torvitor.pins_assistant.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.home.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StubData;

/** Check, download and install an app update (from the settings hub). */
public class AppUpdateJobTest extends AppTestBase {

    /**
     * Returns the live stub object, so addProperty on it changes what the next check receives.
     */
    private JsonObject updateInfo() {
        return StubData.root(server).getAsJsonObject("update_info");
    }

    private SettingActivity settings() {
        acceptAgreement();
        logIn();
        return start(SettingActivity.class, new Intent());
    }

    /** Taps 检查更新 and waits for the new-version prompt, then confirms it. */
    private static void confirmNewVersion(SettingActivity settings) {
        settings.findViewById(R.id.check_update).performClick();
        // The check answers asynchronously, so the wait is for a showing AlertDialog rather than
        // for any latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("检查到新版本，请点击“确定”下载安装最新版本"));
        prompt.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // As the second test shows, the default data offers no newer version; 38 makes the check
        // offer one.
        updateInfo().addProperty("version_code", "38");
        SettingActivity settings = settings();
        // as on a device, the app's external files lie under the external storage the installer's
        // file provider shares
        File files = settings.getExternalFilesDir(null);
        // getExternalFilesDir(null) lies at <storage>/Android/data/<package>/files, so four
        // getParentFile calls climb to the storage root; without this the download would not sit
        // under the external storage the provider shares.
        ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
        confirmNewVersion(settings);
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The downloaded file is read through the dialog's file field. An APK is a zip archive, so
        // its first two bytes are PK, and ISO-8859-1 maps each byte to one character.
        byte[] apk = Files.readAllBytes(settings.getUploadDialog().file.toPath());
        assertEquals("PK", new String(apk, 0, 2, "ISO-8859-1"));
    }

    @Test
    public void upToDateOrUnreachablePackageIsReported() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.check_update).performClick();
        // With the unchanged stub data the first click gives the up-to-date toast and no prompt.
        waitUntil(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        updateInfo().addProperty("version_code", "38");
        // The stub server does not serve this address, so after confirming, the download fails and
        // the network-error dialog is expected.
        updateInfo().addProperty("download_url", "https://unknown-cdn.example/apk/assistant.apk");
        confirmNewVersion(settings);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络异常，请检查网络后重试"));
    }
}
