/*
 * Carries a single complaint string that the constructor sets and getZhusu reads back.
 */
package com.torvitor.pins_assistant.data.model.patient;

public class TreatmentZhusuEvent {
    String zhusu;

    public TreatmentZhusuEvent(String zhusu) {
        this.zhusu = zhusu;
    }

    public String getZhusu() {
        return zhusu;
    }
}
