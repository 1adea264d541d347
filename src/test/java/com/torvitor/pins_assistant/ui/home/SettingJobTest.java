/*
 * Checks SettingActivity: the row labels, the target screen of each row, the service-agreement
 * page, and the red dot that flags a newer app version on the server. settings() logs in and
 * starts the screen without waiting, because the labels and version text do not depend on a
 * request. opened() clicks a row and returns the class name of the activity it started.
 */
package com.torvitor.pins_assistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.common.WebActivity;
import com.torvitor.pins_assistant.ui.setting.NoticeSettingActivity;
import com.torvitor.pins_assistant.ui.setting.PrivateSettingActivity;
import com.torvitor.pins_assistant.ui.setting.UserInfoActivity;

import org.junit.Test;

import java.util.List;

import stubs.server.StubData;

/** The settings hub. */
public class SettingJobTest extends AppTestBase {

    private SettingActivity settings() {
        acceptAgreement();
        logIn();
        return start(SettingActivity.class, new Intent());
    }

    private static String opened(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        // Each call pops one started intent, so consecutive calls in a test each see only their
        // own click.
        return nextStarted(settings).getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndTheVersionShows() {
        SettingActivity settings = settings();
        assertTrue(texts(settings).containsAll(List.of("设置", "账号与个人资料", "消息通知设置", "服务协议", "隐私设置",
                "检查更新", "v1.4.16.2025.08.11", "退出登录")));
        // With the default server data the version is not newer, so the dot stays GONE.
        assertEquals(View.GONE, settings.findViewById(R.id.mRedDot).getVisibility());
        assertEquals(UserInfoActivity.class.getName(), opened(settings, R.id.user_info));
        assertEquals(NoticeSettingActivity.class.getName(), opened(settings, R.id.mNotice));
        assertEquals(PrivateSettingActivity.class.getName(), opened(settings, R.id.mPravateSetting));
        // The agreement row opens WebActivity instead of a native screen, so its extras are
        // checked below.
        settings.findViewById(R.id.mServiceBar).performClick();
        Intent web = nextStarted(settings);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://docs.example/html/protocol/protocol_service_assistant_1_0_0.html",
                web.getStringExtra(WebActivity.P_URL));
        assertEquals("服务协议", web.getStringExtra(WebActivity.P_TITLE));
    }

    @Test
    public void redDotMarksANewerVersionOnTheServer() {
        // The server's version code is changed before the screen starts, so the update check made
        // on start already sees it.
        StubData.root(server).getAsJsonObject("update_info").addProperty("version_code", "38");
        SettingActivity settings = settings();
        // The check is asynchronous, so the test waits for the dot to become VISIBLE.
        waitUntil(() -> settings.findViewById(R.id.mRedDot).getVisibility() == View.VISIBLE);
    }
}
