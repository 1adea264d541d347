/*
 * Plain holder pairing a flag for whether the patient belongs to a doctor with that doctor's id.
 */
package com.torvitor.pins_assistant.data.model.patient;

public class CreateBean {
    //此患者，是否属于此医生
    public boolean is_belong_tag;
    //此医生id
    public String belong_doctor_id;
}
