/*
 * Declares a single no-argument callback, cancelUpdate, for implementers to supply.
 */
package com.torvitor.pins_assistant.app.view;

public interface ICancelUpdate {
    public void cancelUpdate();
}
