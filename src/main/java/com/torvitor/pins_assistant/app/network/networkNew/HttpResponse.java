/*
 * The server envelope Ant reads: success decides between delivering data and reporting message
 * through errorInfo.
 */
package com.torvitor.pins_assistant.app.network.networkNew;

import android.content.Context;
import android.text.TextUtils;

import com.torvitor.pins_assistant.app.utils.UiUtils;

import java.util.Date;

/**
 * Envelope of every server answer; {@link #data} holds the payload.
 */
public class HttpResponse<T> {
    /**
     * Shown when the server sent no message, and used as the message of the network failures that
     * Ant wraps.
     */
    static final String DEFAULT_ERROR = "网络异常，请检查网络后重试";

    public Boolean success;
    public T data;
    public String message;
    /**
     * Sent as epoch milliseconds; read through JsonTools' Gson.
     */
    public Date server_time;
    public int error_code;
    public int error_level;
    public int status_code;

    /**
     * Shows the server's message when this response is a failure.
     *
     * @return true when the response is a failure (and its message was shown), false on success
     */
    public boolean errorInfo(Context context) {
        // A null success counts as a failure, as it does in Ant.run. With a null context nothing
        // is shown, but the result is still true.
        if (Boolean.TRUE.equals(success)) {
            return false;
        }
        if (context != null) {
            UiUtils.showToast(context, TextUtils.isEmpty(message) ? DEFAULT_ERROR : message);
        }
        return true;
    }
}
