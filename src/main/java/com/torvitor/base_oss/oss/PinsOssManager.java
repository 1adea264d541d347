/*
 * A single shared holder for the user id, environment and headers that a later upload reads;
 * prepare replaces all three under the instance lock.
 */
package com.torvitor.base_oss.oss;

import com.torvitor.pins_assistant.app.config.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the user, environment and request headers a later upload needs.
 */
public class PinsOssManager {

    private static final PinsOssManager INSTANCE = new PinsOssManager();

    private String userId;
    private Environment environment;
    private Map<String, String> headers = new HashMap<>();

    public static PinsOssManager getInstance() {
        return INSTANCE;
    }

    public synchronized void prepare(String userId, Environment environment, Map<String, String> headers) {
        this.userId = userId;
        this.environment = environment;
        // Copies the map so later changes by the caller do not reach it; null becomes an empty
        // map.
        this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
    }
}
