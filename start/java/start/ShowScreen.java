package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner (README): runs the app under Robolectric the host's way — App from
 * the manifest, then the manifest's launcher activity, or the activity given by -Dscreen — follows
 * the activities each one starts, and shows the screen it reaches: its visible texts on the
 * console and target/screen.png. -Dlogin=name:password first logs in through LoginActivity;
 * -Dextra.NAME=value passes string extras to -Dscreen. Without a running backend stand-in it
 * starts one in-process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowScreen {

    @Test
    public void show() throws Exception {
        // a phone on Wi-Fi, with the normal permissions granted at install
        android.app.Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // HTTPS checks host names as Android does (the desktop default refuses every name)
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        // the backend stand-in: start.sh runs it as a process; without one, it runs in-process
        StubServer inProcess = null;
        // A successful connect shows that a server already listens there. The socket is closed at
        // once by try-with-resources, and only a refused connect starts one here.
        try (Socket probe = new Socket("127.0.0.1", 443)) {
            probe.getPort();
        } catch (IOException notRunning) {
            inProcess = StubServer.start();
        }
        // The in-process server is stopped in finally, so it stops even when run() throws. A
        // server that was already running is left alone.
        try {
            run();
        } finally {
            if (inProcess != null) {
                inProcess.stop();
            }
        }
    }

    private void run() throws Exception {
        // The value is name:password. With a limit of 2, only the first colon splits it:
        // "doc:pa:ss" gives "doc" and "pa:ss", and "doc" alone gives an empty password.
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            logIn(login.split(":", 2));
        }
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = ApplicationProvider.getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage(ApplicationProvider.getApplicationContext().getPackageName());
        } else {
            intent = new Intent().setClassName(ApplicationProvider.getApplicationContext(),
                    screen.contains(".") ? screen : findDeclared(screen));
            for (String key : System.getProperties().stringPropertyNames()) {
                if (key.startsWith("extra.")) {
                    // substring(6) drops the "extra." prefix: -Dextra.doctor_id=10012 puts the
                    // string extra doctor_id="10012". Extras are only added when a screen is
                    // named.
                    intent.putExtra(key.substring(6), System.getProperty(key));
                }
            }
        }
        Activity shown = follow(intent);
        System.out.println("== screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root, "");
        File png = new File("target/screen.png");
        // A view that was never laid out has zero size, and createBitmap rejects a zero width or
        // height. A 1×1 bitmap is used then.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /**
     * The classes and view ids are looked up by name at run time. A missing name fails only when
     * this path runs.
     */
    private void logIn(String[] nameAndPassword) throws Exception {
        // a first run: the agreement is accepted (push registers then), as before a first login
        Activity policy = Robolectric.buildActivity(
                Class.forName("com.torvitor.pins_assistant.ui.login.PrivatePolicyActivity").asSubclass(Activity.class))
                .setup().get();
        policy.findViewById(id(policy, "btn_agree")).performClick();
        for (int i = 0; i < 10; i++) {
            // Ten rounds give the agreement's work about half a second of real time and a second
            // of looper time. That covers the push registration that login later reports.
            settle(100);
        }
        // Drops the login screen the agreement opened. A fresh LoginActivity is built below
        // instead.
        shadowOf(policy).getNextStartedActivity();
        Intent intent = new Intent().setClassName(ApplicationProvider.getApplicationContext(),
                "com.torvitor.pins_assistant.ui.login.LoginActivity");
        Activity login = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        setText(login, "mNameEt", nameAndPassword[0]);
        setText(login, "mPasswordEt", nameAndPassword.length > 1 ? nameAndPassword[1] : "");
        // mAgreeBt toggles, so it is clicked only when not yet selected; another click would
        // untick it.
        if (!login.findViewById(id(login, "mAgreeBt")).isSelected()) {
            login.findViewById(id(login, "mAgreeBt")).performClick();
        }
        login.findViewById(id(login, "mLoginBt")).performClick();
        // Up to 100 rounds, stopping as soon as login starts a screen. peek leaves the intent
        // queued for the check below.
        for (int i = 0; i < 100 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            settle(100);
        }
        if (shadowOf(login).getNextStartedActivity() == null) {
            // A login that opened nothing prints the screen first, so any message the screen shows
            // is on the console before the exception.
            printTexts(login.getWindow().getDecorView(), "");
            throw new IllegalStateException("login did not open the next screen");
        }
    }

    /** Builds the activity and each one it starts in turn, until one starts no other. */
    private Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        // At most six hops, so screens that keep starting one another still end. Each screen gets
        // up to 30 rounds, about 1.5 s real and 3 s looper time, to start the next one.
        for (int hop = 0; hop < 6 && intent != null; hop++) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            for (int i = 0; i < 30 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                settle(100);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent with no component names no class to build, so following stops and the
            // current screen is the one shown.
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
        return activity;
    }

    private static void settle(long millis) throws InterruptedException {
        // Sleeping half the time lets network threads answer. The looper then runs what is due
        // within the full time, so the main-thread callbacks those answers post get to run.
        Thread.sleep(millis / 2);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static String findDeclared(String simpleName) throws Exception {
        for (android.content.pm.ActivityInfo info : ApplicationProvider.getApplicationContext().getPackageManager()
                .getPackageInfo(ApplicationProvider.getApplicationContext().getPackageName(),
                        android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            // The leading dot keeps "MainActivity" from matching a name such as "XMainActivity".
            // The first declared match wins.
            if (info.name.endsWith("." + simpleName)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no declared activity named " + simpleName);
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void setText(Activity activity, String idName, String text) {
        ((EditText) activity.findViewById(id(activity, idName))).setText(text);
    }

    private static void printTexts(View view, String indent) {
        // An invisible view is skipped together with its whole subtree, so hidden texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A TextView with empty text prints its hint in brackets, so empty input fields still
            // show up on the console.
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println(indent + "[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
