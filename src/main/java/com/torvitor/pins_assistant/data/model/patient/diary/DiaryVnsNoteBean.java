/*
 * Mutable note entry with public fields; event_date is a Date, while event_time is kept as a plain
 * string.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.util.Date;

public class DiaryVnsNoteBean {
    public int id;
    public Date event_date;
    public String event_time;
    public String event_info;
    public int     weight;
    public int     height;
    public String note;
}
