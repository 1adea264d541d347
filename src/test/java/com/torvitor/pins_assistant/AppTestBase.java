package com.torvitor.pins_assistant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.ui.login.LoginActivity;
import com.torvitor.pins_assistant.ui.login.PrivatePolicyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Each test starts the app (Robolectric creates App from the manifest) with nothing stored and the
 * backend stand-in freshly seeded on 127.0.0.1:443 (the surefire settings map the app's host names
 * there and trust its certificate).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The stand-in's assistant account (stubs/server/data.json). */
    protected static final String USER = "zhangxq";
    protected static final String PASSWORD = "Pins2024";

    protected StubServer server;

    @Before
    public void startBackend() {
        SpTools.clearData();
        server = StubServer.start();
        // the device is on Wi-Fi (the app asks before it shows a server's error); normal
        // permissions are granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Runs what the test left due on the main looper before Robolectric clears it: ButterKnife's
     * click debouncer re-arms there, and a lost re-arm would swallow later tests' clicks.
     */
    @After
    public void finishFrame() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Accepts the agreement on its first-run screen, as a user does before the first login; push
     * registers then, and login reports its device id (an unregistered device makes login's
     * push-id call clear the stored token). The login screen it opens is taken off the queue.
     */
    protected void acceptAgreement() {
        PrivatePolicyActivity policy = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        policy.findViewById(R.id.btn_agree).performClick();
        settle();
        shadowOf(policy).getNextStartedActivity();
    }

    /** Logs in through LoginActivity, as a user does; returns the screen it opened. */
    protected Intent logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mNameEt)).setText(USER);
        ((EditText) login.findViewById(R.id.mPasswordEt)).setText(PASSWORD);
        if (!login.findViewById(R.id.mAgreeBt).isSelected()) {
            login.findViewById(R.id.mAgreeBt).performClick();
        }
        login.findViewById(R.id.mLoginBt).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Screens start() opened; closed after each test, so their polling and subscriptions end. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent.setClass(RuntimeEnvironment.getApplication(), type));
        opened.add(0, controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** A screen that start() opened, rebuilt from its saved state as after a rotation. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.recreate();
                settle();
                return (T) controller.get();
            }
        }
        throw new IllegalArgumentException("not opened by start()");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the main looper, letting the network threads answer, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // bounded by real time, so that a slow machine's network threads get the same chance
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(25);
        }
        fail("condition not met in time");
    }

    /** Lets pending requests answer and their results reach the screen. */
    protected static void settle() {
        for (int i = 0; i < 12; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(25);
        }
    }

    /** Clicks as a user does, one tap a frame (ButterKnife's bound clicks ignore a second tap in the same frame). */
    protected static void tap(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    /** Taps each visible TextView under root whose text is the given one. */
    protected static void tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            tap(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of every visible TextView under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until some visible text of the screen contains the given part. */
    protected static void waitForText(Activity activity, String part) {
        waitUntil(() -> texts(activity).stream().anyMatch(t -> t.contains(part)));
    }

    /** The age the app shows for a birth year ("68岁"): the difference of calendar years. */
    protected static String age(int bornIn) {
        return (java.time.Year.now().getValue() - bornIn) + "岁";
    }

    /** 病程 as the app shows it ("11年"): the years since the disease began. */
    protected static String years(int since) {
        return (java.time.Year.now().getValue() - since) + "年";
    }

    protected static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
