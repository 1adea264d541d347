/*
 * Mutable record of one effect diary entry with public fields; event_date is a Date while
 * event_time is kept as a string.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.util.Date;

public class DiaryVnsEffectBean {
    public int id;
    public Date event_date;
    public String event_info;
    public String event_time;
    public int     seizure;
    public int     weight;
    public int     height;
    public String event_note;
    public String show_text_str;
}
