package com.torvitor.pins_assistant.app.network.networkNew;

/**
 * Marks a request callback. Used as a key for the progress dialog of a request.
 */
public interface CallBackNew {
}
