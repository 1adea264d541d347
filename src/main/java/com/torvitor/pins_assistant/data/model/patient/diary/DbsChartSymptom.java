/*
 * Symptom chart span. init converts the hour:minute strings startTime and endTime into seconds
 * from midnight, stored in start and end.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.io.Serializable;

public class DbsChartSymptom implements Serializable {
    public String startTime;

    public String endTime;

    public String degree;
    public String eventInfo;

    /**
     * 为了图表计算今日0点的
     */
    public float start;

    public float end;

    public void init() {
        String[] ss = startTime.split(":");
        start = ((Integer.valueOf(ss[0]) * 60 + Integer.valueOf(ss[1])) * 60);
        ss = endTime.split(":");
        // "23:00" gives 82800; a part that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        end = ((Integer.valueOf(ss[0]) * 60 + Integer.valueOf(ss[1])) * 60);
    }
}
