/*
 * Serializable record of a patient's profile, contact and account fields, with one helper that
 * picks a display name.
 */
package com.torvitor.pins_assistant.data.model;

import java.io.Serializable;
import java.util.Date;

public class PatientDetail implements Serializable {
    public int patient_weight;
    public String contact_city;
    public String contact_country;
    public String patient_health_note;
    public String contact_tel;
    public String contact_address;
    public String contact_province;
    public String contact_person;
    public int applyed_card;
    public String patient_sex;
    public Date questionnaire_date;

    public String contact_relation;
    public String patient_disease;
    public Date diary_date;
    public Date telemeter_date;
    public String patient_tel;
    public int patient_height;
    public String im_id;
    public int is_outpatient;
    public String openid;
    public String patient_name;
    public String note;
    public int applyed_card_status;
    /**
     * Boxed Long, so a missing birthday stays null, while int fields such as patient_height
     * default to 0.
     */
    public Long patient_birthday;
    public int patient_type;

    public String user_name;
    public String user_id;
    public String user_telephone;
    public String user_face_url;
    public int user_real_id;
    public String token;
    public int appointment_id;
    public int appointment_relation;
    public String response_tag;

    /**
     * Returns patient_name whenever it is not null, even if it is empty; otherwise it falls back
     * to user_name, which may itself be null. For example, a null patient_name and a user_name of
     * "abc" gives "abc".
     */
    public String getName() {
        if(patient_name != null)
            return patient_name;
        else
            return user_name;
    }


    public String user_qrcode_url;
    public String patient_idcardnum;
    public String patient_idtype;
}
