package com.torvitor.pins_assistant.app.network.networkNew;

/**
 * Returns true while a condition still holds.
 */
public interface VerifyCallback<T> {

    boolean verify(T value);
}
