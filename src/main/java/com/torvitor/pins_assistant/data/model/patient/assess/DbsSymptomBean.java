/*
 * Serializable symptom entry holding symptom text, degree, change and an array of positions, each
 * set through its own setter.
 */
package com.torvitor.pins_assistant.data.model.patient.assess;

import java.io.Serializable;

public class DbsSymptomBean implements Serializable {
    public String symptom;

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    /**
     * Stores the caller's array reference, so later edits to that array show up here.
     */
    public void setPosition(String[] position) {
        this.position = position;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String position[];
    public String degree;

    public String change;

    /**
     * Ignores the symptom field and returns its argument, e.g. getSymptom("x") returns "x".
     */
    public String getSymptom(String eventTitle) {
        return  eventTitle;
    }
}
