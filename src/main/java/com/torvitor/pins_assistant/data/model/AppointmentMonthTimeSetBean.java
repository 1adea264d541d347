/*
 * Holds a start date with a total and a usage count; Gson's SerializedName maps the snake_case
 * JSON keys onto the camelCase fields.
 */
package com.torvitor.pins_assistant.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class AppointmentMonthTimeSetBean implements Serializable {
    @SerializedName("start_date")
    private Date startDate;
    /**
     * Boxed Integer rather than int, so an absent value stays null, not 0, and callers must check
     * before unboxing.
     */
    @SerializedName("total_size")
    private Integer totalSize;
    @SerializedName("usage_size")
    private Integer usageSize;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    public Integer getUsageSize() {
        return usageSize;
    }

    public void setUsageSize(Integer usageSize) {
        this.usageSize = usageSize;
    }
}
