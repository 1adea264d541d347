/*
 * Subclasses supply the headers; intercept copies the outgoing request, applies the headers and
 * passes the copy on down the chain.
 */
package com.torvitor.pins_assistant.app.network.interceptors;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers of {@link #getHeader()} to every request. getHeader is called once per request.
 */
public abstract class HeaderInterceptor implements Interceptor {

    public abstract Map<String, String> getHeader();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Map<String, String> header = getHeader();
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces any value the request already had for that name. Null
                    // names or values are skipped because OkHttp rejects them, and a null map
                    // leaves the request unchanged.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
