/*
 * Result holder with a numeric code, message text and a raw body string.
 */
package com.torvitor.pins_assistant.data.model.patient;

public class TeleReportBean {
    public int result_code;
    public String result_msg;
    public String result_body;
}
