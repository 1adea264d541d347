/*
 * Medicine chart point. init turns the hour:minute eventTime into seconds since midnight, stored
 * in time.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.io.Serializable;

public class DbsChartMedicine implements Serializable {
    public String eventTime;
    public String eventInfo;
    public int category;
    public String categoryName;

    public float time;

    public void init() {
        String[] ss = eventTime.split(":");
        // "08:30" gives (8*60+30)*60 = 30600; text without a colon throws on ss[1].
        time = ((Integer.valueOf(ss[0]) * 60 + Integer.valueOf(ss[1])) * 60);
    }
}
