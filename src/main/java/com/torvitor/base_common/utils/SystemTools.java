/*
 * Keeps the Application passed to init in a static field so code without a Context can reach it;
 * getApplication returns null until init has run.
 */
package com.torvitor.base_common.utils;

import android.app.Application;

import com.torvitor.pins_assistant.app.utils.EasyToCallKt;

/**
 * Holds the Application for code that has no Context at hand.
 */
public class SystemTools {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * The same stored id the app's request headers use.
     */
    public static String getDeviceId() {
        return EasyToCallKt.getDeviceId();
    }
}
