/*
 * Ant calls processShow when its first request starts and processClose after its last one ends.
 */
package com.torvitor.pins_assistant.app.network.networkNew;

/**
 * Shows and hides a progress indicator around a request.
 */
public interface ProcessIndicator {

    void processShow();

    void processClose();
}
