/*
 * Holds one text entry with its id and a doctor id.
 */
package com.torvitor.pins_assistant.data.model;

public class CommonWordBean {
    public int id;
    public int doctor_id;
    public String text;
}
