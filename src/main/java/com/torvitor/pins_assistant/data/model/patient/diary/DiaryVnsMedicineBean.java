/*
 * Mutable record of one medicine entry; time is a string, unlike both Date fields.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.util.Date;

public class DiaryVnsMedicineBean {
    public int id;
    public Date event_date;
    public Date change_date;
    public String name;
    public int amount;
    public String time;
}
