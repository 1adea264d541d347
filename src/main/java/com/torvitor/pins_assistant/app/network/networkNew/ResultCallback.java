/*
 * A single-method callback that receives one result value.
 */
package com.torvitor.pins_assistant.app.network.networkNew;

/**
 * Hands a loaded result to the caller.
 */
public interface ResultCallback<T> {

    void call(T result);
}
