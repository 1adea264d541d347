/*
 * Single-method callback interface that delivers one value of type T.
 */
package com.torvitor.pins_assistant.ui.schedule;

public interface CommonCallback<T> {
    void callback(T data);
}
