/*
 * Reads its settings from JVM system properties on every call, so a property changed at runtime
 * takes effect on the next call.
 */
package com.torvitor.pins_assistant.app.network;

import androidx.annotation.NonNull;

import com.torvitor.pins_assistant.app.config.Environment;
import com.torvitor.pins_assistant.data.network.APIService;

/**
 * Settings chosen outside the app: the JVM system properties pins.environment
 * (dev | test | production, production when unset) and pins.agoraAppId.
 */
public class RemoteSettingUtils {

    @NonNull
    public static Environment getEnvironment() {
        String environment = System.getProperty("pins.environment", "production");
        // Matching ignores case, so "DEV" picks dev; any other value, such as "staging", falls
        // through to production.
        if ("dev".equalsIgnoreCase(environment)) {
            return Environment.DevEnvironment.INSTANCE;
        }
        if ("test".equalsIgnoreCase(environment)) {
            return Environment.TestEnvironment.INSTANCE;
        }
        return Environment.ProductionEnvironment.INSTANCE;
    }

    public static String getMainUrl() {
        return APIService.baseUrl();
    }

    @NonNull
    public static String getAgoraAppId() {
        return System.getProperty("pins.agoraAppId", "");
    }

    public static boolean isTest() {
        // True for both dev and test.
        return getEnvironment() != Environment.ProductionEnvironment.INSTANCE;
    }
}
