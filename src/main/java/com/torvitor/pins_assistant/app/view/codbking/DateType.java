package com.torvitor.pins_assistant.app.view.codbking;

/**
 * What a DatePickDialog lets the user pick.
 */
public enum DateType {
    /** Hour and minute of a schedule; the day comes from the start date. */
    TYPE_SCHEDULE
}
