/*
 * Medicine entry: an int id, text for dose, name, frequency, description and note, and a creation
 * Date.
 */
package com.torvitor.pins_assistant.data.model.patient;

import java.util.Date;

public class RemotectrlMedicine {
    public int measuremed_id;
    public String measuremed_dose;
    public String measuremed_name;
    public String measuremed_freq;
    public String measuremed_description;
    public String measuremed_note;
    public Date createDate;

}
