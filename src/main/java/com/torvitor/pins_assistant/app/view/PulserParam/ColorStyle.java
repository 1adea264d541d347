package com.torvitor.pins_assistant.app.view.PulserParam;

/**
 * Colour scheme of a pulser parameter block: blue for the first electrode or mode, green for the
 * second.
 */
public enum ColorStyle {
    blue, green
}
