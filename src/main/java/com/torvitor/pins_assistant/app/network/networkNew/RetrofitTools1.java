/*
 * Creates a Retrofit service on each call. It takes the base URL from NetEnv or from init, runs on
 * the shared OkHttp client, and uses Gson conversion and Rx2 call adapters.
 */
package com.torvitor.pins_assistant.app.network.networkNew;

import android.text.TextUtils;

import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.data.network.NetEnv;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services (Rx2 Observables, JsonTools' Gson) on OkHttpTools1's client.
 */
public class RetrofitTools1 {
    /**
     * Only used when NetEnv returns an empty URL for the service.
     */
    private static String baseUrl;

    /**
     * The base URL of services that NetEnv does not map.
     */
    public static void init(String url) {
        baseUrl = url;
    }

    /**
     * Each service on its own base URL (NetEnv), else on the one of init.
     */
    public static <T> T createApi(Class<T> clazz) {
        String url = NetEnv.baseUrl(clazz);
        if (TextUtils.isEmpty(url)) {
            url = baseUrl;
        }
        // A new Retrofit is built on every call. Retrofit rejects a null base URL and one whose
        // path lacks a trailing slash, so createApi throws when neither source gives a usable URL.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(OkHttpTools1.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(JsonTools.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
