/*
 * Plain holder for one medicine's name, dose and frequency. The fields are public, and only the
 * name has a setter.
 */
package com.torvitor.pins_assistant.data.model.patient.assess;

/**
 * A medicine entry of a DBS diary or remote-control record: name, dose per take and frequency,
 * all as entered text.
 */
public class DbsMidicineBean {
    public String name;
    public String dose;
    public String freq;

    public DbsMidicineBean() {
    }

    public void setName(String name) {
        this.name = name;
    }
}
