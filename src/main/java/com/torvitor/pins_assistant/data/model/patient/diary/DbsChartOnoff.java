/*
 * On/off chart span. init splits time_set at "-" and converts each hour:minute half into seconds
 * since midnight.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.io.Serializable;

public class DbsChartOnoff implements Serializable {
    public boolean on;

    public String duration;

    public String time_set;

    public boolean check;


    public float start;

    public float end;

    public void init() {
        String[] ss = time_set.split("-");

        String[] ts = ss[0].split(":");
        start = ((Integer.valueOf(ts[0]) * 60 + Integer.valueOf(ts[1])) * 60);

        ts = ss[1].split(":");
        // "07:00-09:15" gives start 25200 and end 33300. end is not checked against start, so a
        // span crossing midnight comes out reversed.
        end = ((Integer.valueOf(ts[0]) * 60 + Integer.valueOf(ts[1])) * 60);
    }
}
