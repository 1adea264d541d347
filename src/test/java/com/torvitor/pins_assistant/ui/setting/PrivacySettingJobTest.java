/*
 * Checks the privacy screen's two rows and the permission management screen's labels. The rows
 * start the permission screen and, through WebActivity, the policy page. Permissions are granted
 * through the shadow application before the permission screen is started. A row reads as agreed
 * only when every permission it covers is granted; any other row offers to open the settings.
 */
package com.torvitor.pins_assistant.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.common.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Privacy settings and permission management. */
public class PrivacySettingJobTest extends AppTestBase {

    @Test
    public void rowsOpenPermissionManagementAndThePolicy() {
        PrivateSettingActivity screen = start(PrivateSettingActivity.class, new Intent());
        assertTrue(texts(screen).containsAll(List.of("隐私", "系统权限管理", "隐私政策")));
        screen.findViewById(R.id.mPermission).performClick();
        assertEquals(PermissionManagementActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.mPrivatePolicy).performClick();
        Intent web = nextStarted(screen);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://static.example/html/protocol/protocol_privacy_policy_assistant.html",
                web.getStringExtra(WebActivity.P_URL));
        assertEquals("隐私政策", web.getStringExtra(WebActivity.P_TITLE));
    }

    @Test
    public void eachRowShowsWhetherAllItsPermissionsAreGranted() {
        // Camera, coarse location and media images are granted, while fine location and media
        // video are not; that split decides the labels below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES);
        PermissionManagementActivity screen = start(PermissionManagementActivity.class, new Intent());
        assertEquals("已同意", ((TextView) screen.findViewById(R.id.mCameraAgreeTv)).getText().toString());
        // location needs fine as well as coarse, the album videos as well as images
        assertEquals("去打开", ((TextView) screen.findViewById(R.id.mLocationAgreeTv)).getText().toString());
        assertEquals("去打开", ((TextView) screen.findViewById(R.id.mAlbumAgreeTv)).getText().toString());
        // Android 13 and later: album and audio rows instead of storage
        assertEquals(View.GONE, screen.findViewById(R.id.mSaveCl).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mAudioFilesCL).getVisibility());

        // Tapping a row, even an agreed one, opens the system app-details page for this package.
        screen.findViewById(R.id.mCameraCl).performClick();
        Intent settings = nextStarted(screen);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
    }
}
