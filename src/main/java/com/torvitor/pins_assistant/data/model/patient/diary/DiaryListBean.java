/*
 * Read-only holder for one diary entry, filled through its private fields. Callers branch on
 * getCategory() to know how to read getEventInfo().
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

/**
 * One entry of a Parkinson (DBS) diary day. category tells the kind of entry (4 medicine, 2 meal,
 * others symptoms); eventInfo is text or a JSON list, depending on the category.
 */
public class DiaryListBean {
    private String eventTime;
    private int category;
    private String eventInfo;
    private String categoryName;

    public String getEventTime() {
        return eventTime;
    }

    public int getCategory() {
        return category;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
