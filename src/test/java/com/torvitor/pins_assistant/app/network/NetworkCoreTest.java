/*
 * Exercises the app's network layer against an in-process HTTP server that returns whatever the
 * test queued. Retrofit calls go through RetrofitTools1 and Ant into a Recorder callback, covering
 * the success envelope, an application error, an unreachable server and the headers every request
 * carries. Raw calls through OkHttpTools' client cover the token errors that open the login
 * screen. startLocal points RetrofitTools1 at the local server before each test, and stopLocal
 * points it back at the main URL, so a test that reinitialises it still leaves later tests on the
 * real base.
 */
package com.torvitor.pins_assistant.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.app.network.networkNew.Ant;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Session/infra: the network core, against a small local server that answers what the test queues. */
public class NetworkCoreTest extends AppTestBase {

    /**
     * A one-method API that posts an empty JSON body to the probe path and gets back the generic
     * envelope with a map as data.
     */
    interface Probe {
        @POST("probe")
        Observable<HttpResponse<Map<String, Object>>> probe(@Body Map<String, Object> body);
    }

    /**
     * Records what the callback receives. completed is the flag call() waits on, so every path,
     * success or error, must reach onComplete for a test to return.
     */
    private static final class Recorder extends Callback<Map<String, Object>> {
        boolean succeeded;
        boolean completed;
        Map<String, Object> data;
        HttpResponse<Object> error;

        @Override
        public void onSuccess(Map<String, Object> data) {
            succeeded = true;
            this.data = data;
        }

        @Override
        public boolean onAppError(HttpResponse<Object> response) {
            error = response;
            return false;
        }

        @Override
        public void onComplete() {
            completed = true;
        }
    }

    private HttpServer local;
    private String base;
    /**
     * Replies are consumed in order, one per request, so each call must queue exactly the answer
     * its request should get.
     */
    private final Queue<String> answers = new ConcurrentLinkedQueue<>();
    /**
     * Request headers in arrival order, so tests index them by call number; the concurrent
     * collections are shared with the server's handler thread.
     */
    private final List<Headers> received = new CopyOnWriteArrayList<>();

    @Before
    public void startLocal() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base below.
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", exchange -> {
            received.add(exchange.getRequestHeaders());
            byte[] body = answers.remove().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        local.start();
        base = "http://127.0.0.1:" + local.getAddress().getPort() + "/";
        // Reinitialising with the local base makes later createApi calls build services aimed at
        // this server.
        RetrofitTools1.init(base);
    }

    @After
    public void stopLocal() {
        local.stop(0);
        // Restores the main URL even after a test has pointed the client elsewhere.
        RetrofitTools1.init(RemoteSettingUtils.getMainUrl());
    }

    /** Runs the probe through Ant (errors shown in the app's context) until onComplete. */
    private Recorder call(String answer) {
        if (answer != null) {
            answers.add(answer);
        }
        Recorder recorder = new Recorder();
        // Ant is built on the application context, so its error toasts appear there. The call
        // completes asynchronously, and the test blocks on the completed flag.
        Ant.build(RuntimeEnvironment.getApplication()).run(RetrofitTools1.createApi(Probe.class).probe(new HashMap<>()), recorder);
        waitUntil(() -> recorder.completed);
        return recorder;
    }

    @Test
    public void successEnvelopeHandsItsDataToOnSuccess() {
        Recorder r = call("{\"success\":true,\"error_code\":0,\"status_code\":200,\"message\":\"操作成功\","
                + "\"data\":{\"version_code\":\"38\"},\"server_time\":1700000000000}");
        assertTrue(r.succeeded);
        assertEquals("38", r.data.get("version_code"));
        assertNull(r.error);
    }

    @Test
    public void failedEnvelopeOrNoServerGoesToOnAppErrorAndShowsTheMessage() {
        Recorder r = call("{\"success\":false,\"error_code\":1002,\"error_level\":1,\"status_code\":1002,"
                + "\"message\":\"用户名或密码错误\",\"data\":null}");
        assertFalse(r.succeeded);
        assertEquals(1002, r.error.error_code);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // Port 1 on loopback has no listener and no answer is queued, so the request fails to
        // connect. The failure still reaches onAppError with the generic network message, and
        // onComplete runs.
        RetrofitTools1.init("http://127.0.0.1:1/");
        r = call(null);
        assertFalse(r.succeeded);
        assertTrue(r.completed);
        assertEquals("网络异常，请检查网络后重试", r.error.message);
    }

    @Test
    public void headersCarryTheAppAndTheTokenOnceOneIsStored() {
        String ok = "{\"success\":true,\"error_code\":0,\"data\":{}}";
        call(ok);
        Headers anonymous = received.get(0);
        // With no token stored, the request carries the app headers and a timestamp within a
        // minute of now, but no Authorization or canaryFlag.
        assertEquals("3", anonymous.getFirst("pins-source"));
        assertEquals("1.4.16.2025.08.11", anonymous.getFirst("pins-app-version"));
        assertFalse(anonymous.getFirst("pins-device").isEmpty());
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(anonymous.getFirst("pins-timestamp"))) < 60_000);
        assertTrue(anonymous.getFirst("Content-Type").startsWith("application/json"));
        assertFalse(anonymous.containsKey("Authorization"));
        assertFalse(anonymous.containsKey("canaryFlag"));

        // Once the token and user id are saved, the next request carries them as Authorization and
        // canaryFlag.
        SpTools.saveProp("KEY_AUTHORIZATION", "token-1");
        SpTools.saveProp("KEY_USER_ID", "10001");
        call(ok);
        assertEquals("token-1", received.get(1).getFirst("Authorization"));
        assertEquals("10001", received.get(1).getFirst("canaryFlag"));
    }

    @Test
    public void tokenErrorsOpenLoginOnceUntilAnotherAnswerComes() throws Exception {
        // Resets the error code OkHttpTools keeps between replies, so the first expired-token
        // reply is handled as new.
        OkHttpTools.INSTANCE.setErrorCode(0);
        String expired = "{\"success\":false,\"error_code\":506,\"message\":\"登录已失效\",\"data\":null}";
        answerOnOkHttpThread(expired);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("pins_token_assistant", false));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A second identical token error opens nothing more.
        answerOnOkHttpThread(expired);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A successful reply in between resets the state, so the following 503 opens login again.
        answerOnOkHttpThread("{\"success\":true,\"error_code\":0,\"data\":{}}");
        answerOnOkHttpThread("{\"success\":false,\"error_code\":503,\"message\":\"账号在别处登录\",\"data\":null}");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** One call through the Kotlin services' client, off the main thread as the app makes it. */
    private void answerOnOkHttpThread(String answer) throws InterruptedException {
        // Queues the reply, then runs one request on a separate thread and joins it. That way the
        // response, and any activity the client's handling started, is in place before the test
        // checks.
        answers.add(answer);
        Thread thread = new Thread(() -> {
            try (Response response = OkHttpTools.INSTANCE.getOkHttpClient()
                    .newCall(new Request.Builder().url(base + "probe").build()).execute()) {
                response.body().string();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        thread.join();
    }
}
