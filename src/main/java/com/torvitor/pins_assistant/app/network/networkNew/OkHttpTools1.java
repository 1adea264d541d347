/*
 * Holds the one OkHttp client that the Retrofit services use. newBuilder fixes the timeouts, the
 * protocol and TLS trust; init adds the header interceptor, and getOkHttpClient falls back to a
 * client without it. RetrofitTools1 takes the client at the moment each service is created, so
 * services created before init keep the header-less client.
 */
package com.torvitor.pins_assistant.app.network.networkNew;

import android.util.Log;

import com.torvitor.pins_assistant.app.network.interceptors.HeaderInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * The OkHttp client of {@link RetrofitTools1}.
 */
public class OkHttpTools1 {
    /**
     * Ten seconds, used for each of connect, read and write.
     */
    private static final long HTTP_CONNECT_TIMEOUT = 10 * 1000L;
    private static OkHttpClient okHttpClient;

    /**
     * Builds the client with the given header interceptor.
     */
    public static void init(HeaderInterceptor headerInterceptor) {
        // Replaces any earlier client, including a fallback built by getOkHttpClient.
        okHttpClient = newBuilder().addInterceptor(headerInterceptor).build();
    }

    /**
     * The client of init, or one without headers when init has not run.
     */
    static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = newBuilder().build();
        }
        return okHttpClient;
    }

    private static OkHttpClient.Builder newBuilder() {
        // Listing only HTTP/1.1 means OkHttp never negotiates HTTP/2 with the servers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        setSSL(builder);
        return builder;
    }

    /**
     * TLS with the platform's default trust manager, so the system trust store (or the one a
     * javax.net.ssl.trustStore setting names) decides which servers are trusted.
     */
    public static void setSSL(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                // The first X509 trust manager is used and the method returns at once. If none is
                // found, or setup throws, the builder is left untouched.
                if (trustManager instanceof X509TrustManager) {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{trustManager}, null);
                    builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManager);
                    return;
                }
            }
        } catch (GeneralSecurityException e) {
            // OkHttp then keeps its own platform default.
            Log.w("OkHttpTools1", "default trust manager unavailable", e);
        }
    }
}
