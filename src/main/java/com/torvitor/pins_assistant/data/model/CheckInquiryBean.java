/*
 * Plain Serializable holder of one inquiry's fields, which are public and read or written
 * directly, with no behaviour of its own.
 */
package com.torvitor.pins_assistant.data.model;

import java.io.Serializable;
import java.util.Date;

public class CheckInquiryBean implements Serializable {

    public int inquiry_id;
    public int prescription_status;
    public String service_name;
    public int status;
    public String doctor_name;

    public String patient_name;
    public int type;
    public Date end_time;
    public Date start_time;

    public String patient_sex;
    public int patient_age;

    /**
     * A primitive int, so an unset price reads as 0 rather than null.
     */
    public int price;

    public String clinic_hospital;

    public int inquiry_open;
    public String user_face_url;
    public String patient_tel;
    public String patient_id;

    public int prescription_id;
    public int pks_id;

    public String user_telephone;
    public String createuserid;

}
