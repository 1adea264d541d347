/*
 * Covers launch routing and login. LauncherActivity picks the privacy policy, login or main screen
 * from two stored preferences: the agreement flag and the authorization token. LoginActivity
 * checks the agreement tick and an empty user name before it calls the server, and stores the
 * token only when the password is right. launch() builds a fresh launcher, advances the main
 * looper past its delay and returns the Intent it started. The token test then sends a ViewModel
 * request of its own, to show that the stored token is attached to later calls.
 */
package com.torvitor.pins_assistant.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.data.model.home.UnReadNoticeCountBean;
import com.torvitor.pins_assistant.ui.home.MainActivity;
import com.torvitor.pins_assistant.vm.home.WorkSpaceViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Launch and route, log in. */
public class LoginJobTest extends AppTestBase {

    private Intent launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Advancing the main looper by 1600 ms runs the launcher's delayed navigation, so the
        // started Intent exists when it is read.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        return nextStarted(launcher);
    }

    @Test
    public void launcherRoutesByAgreementAndLogin() {
        // Each step adds one preference on top of the last, so the three checks must run in this
        // order.
        assertEquals(PrivatePolicyActivity.class.getName(), launch().getComponent().getClassName());
        SpTools.saveProp("KEY_SERVICE_AGREE", true);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        SpTools.saveProp("KEY_AUTHORIZATION", "token");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aStoredLoginStartsOnTheFourTabs() {
        acceptAgreement();
        logIn();
        // logIn() has stored the token, so launch() routes to MainActivity and its Intent is used
        // to start it.
        MainActivity main = start(MainActivity.class, launch());
        assertTrue(texts(main).containsAll(Arrays.asList("工作台", "患者", "消息", "我的")));
        waitForText(main, "王建国");
    }

    @Test
    public void rightPasswordStoresTheTokenThatLaterRequestsSend() {
        assertEquals(MainActivity.class.getName(), logIn().getComponent().getClassName());
        assertNotNull(SpTools.getString("KEY_AUTHORIZATION"));
        // the stand-in answers 506 to a request without the token that login returned
        UnReadNoticeCountBean[] count = new UnReadNoticeCountBean[1];
        // The ViewModel is created outside any screen, so the request relies only on the stored
        // token and user id.
        new WorkSpaceViewModel().getUnreadNoticeSize(SpTools.getString("KEY_USER_ID")).observeForever(c -> count[0] = c);
        waitUntil(() -> count[0] != null);
        assertTrue(count[0].getUnread_count() > 0);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mNameEt)).setText(USER);
        ((EditText) login.findViewById(R.id.mPasswordEt)).setText("wrong");
        // Ticking the agreement first means the only thing that can fail is the password.
        login.findViewById(R.id.mAgreeBt).performClick();
        login.findViewById(R.id.mLoginBt).performClick();
        // The toast comes after the server reply, so the test waits for any toast before checking
        // its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login must leave no token behind, or the launcher would route to MainActivity
        // on the next start.
        assertFalse(SpTools.contains("KEY_AUTHORIZATION"));
    }

    @Test
    public void loginWaitsForTheAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mNameEt)).setText(USER);
        ((EditText) login.findViewById(R.id.mPasswordEt)).setText(PASSWORD);
        // The agreement is never ticked, so login stops before any request is sent.
        login.findViewById(R.id.mLoginBt).performClick();
        settle();
        assertEquals("请先阅读并同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SpTools.contains("KEY_AUTHORIZATION"));
    }

    @Test
    public void emptyNameMarksTheField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.mLoginBt).performClick();
        // The error is set on the TextInputLayout and not as a toast, and it appears
        // synchronously, so no settle() is needed.
        assertEquals("请输入用户名！", ((TextInputLayout) login.findViewById(R.id.mTelephoneLayout)).getError());
    }
}
