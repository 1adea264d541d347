/*
 * Serializable record of one patient, holding identity, body, contact and account details as
 * public fields.
 */
package com.torvitor.pins_assistant.data.model;

import java.io.Serializable;

public class MyNewPatient implements Serializable {

    public int sale_patient_id;
    public int database_id;
    public String dbs_indication;
    public String vns_indication;
    public String pks_name;
    public String contact_province;
    public String patient_height;
    public String response_tag;
    public String user_name;
    public String contact_area;
    public int user_real_id;
    public String patient_idtype;
    /**
     * createdate and patient_birthday are boxed Long and disease_time is a boxed Integer, so each
     * may be null, unlike the int fields.
     */
    public Long createdate;
    public String user_disease;
    public String patient_sex;
    public String contact_address;
    public String patient_note;
    public String patient_weight;
    public String user_telephone;
    public Integer disease_time;
    public String patient_id;
    public Long patient_birthday;
    public String patient_name;
    public String face_url;
    public String contact_city;
    public String patient_idcardnum;

    public String patient_face_url = "";

    /**
     * Starts the four contact fields as empty strings instead of null. Java deserialization does
     * not run this constructor, so deserialized objects keep whatever the stream held.
     */
    public MyNewPatient() {
        this.contact_province = "";
        this.contact_city = "";
        this.contact_area = "";
        this.contact_address = "";
    }

}
