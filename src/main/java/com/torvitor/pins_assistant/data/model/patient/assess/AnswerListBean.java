/*
 * Holds one answered scale for the doctor-side record list. It has no setters or constructor
 * arguments, so its private fields are filled by Gson through reflection and read only through the
 * getters.
 */
package com.torvitor.pins_assistant.data.model.patient.assess;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answered scale, as the doctor-side record list reads it (getAnswerList). Serializable so a
 * record can travel to the detail screen as an extra. score_detail is a JSON array of
 * AnswerNewBean; create_date (also read from "createdate", the name AssesAnswerList uses) is epoch
 * milliseconds and doubles as the paging cursor.
 */
public class AnswerListBean implements Serializable {
    private int module;
    private int score;
    /**
     * Kept as the raw JSON text, and callers parse it themselves.
     */
    private String score_detail;
    /**
     * Gson accepts either name. If both appear in one object, the value read last wins.
     */
    @SerializedName(value = "create_date", alternate = {"createdate"})
    private long create_date;

    public int getModule() {
        return module;
    }

    public int getScore() {
        return score;
    }

    public String getScore_detail() {
        return score_detail;
    }

    public long getCreate_date() {
        return create_date;
    }
}
