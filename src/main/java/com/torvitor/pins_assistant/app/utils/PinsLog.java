/*
 * Thin layer over XLog: init sets a tag and printers, and the log methods write at info level.
 */
package com.torvitor.pins_assistant.app.utils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;

public class PinsLog {

    public static void init(String tag, Printer... printer) {
        LogConfiguration logConfiguration = new LogConfiguration.Builder()
                .tag(tag)
                .build();

        try {
            // IllegalStateException from XLog.init is swallowed, so a repeated init does not
            // crash.
            XLog.init(logConfiguration, printer);
        } catch (IllegalStateException ignored) {
        }
    }

    public static void e(String TAG, Throwable throwable) {
        // The throwable is logged at info level, not error.
        XLog.i(TAG, throwable);
    }

    public static void log(Object message) {
        XLog.i(message);
    }

    public static void reportLog(Throwable throwable) {
    }
}
