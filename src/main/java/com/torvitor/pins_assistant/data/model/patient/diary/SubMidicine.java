/*
 * Serializable holder of three time strings, with no parsing or checks.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.io.Serializable;

public class SubMidicine implements Serializable {


    public String eat_time;
    public String medicine_time;
    public String time_sub;
}
