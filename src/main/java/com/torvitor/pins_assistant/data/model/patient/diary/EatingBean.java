/*
 * Serializable record of one eating entry, pairing a numeric category with its display name.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.io.Serializable;

public class EatingBean implements Serializable {

    public String eventInfo;
    public String eventTime;
    public int    category;
    public String categoryName;

}
