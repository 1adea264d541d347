/*
 * Flat holder of a doctor's profile, counters, prices and open flags, with public fields and no
 * behaviour or serialization interface.
 */
package com.torvitor.pins_assistant.data.model.doctor;

public class DoctorDetail {

    /**
     * Phone numbers, the id card number and the token are kept as strings, not numbers.
     */
    public String assistant_tel;
    public String hospital_name;
    public int established_patient_size;
    public String qrcode_url;
    public int doctor_outpatient_size;
    public String face_url;
    public int outpatient_count;
    public int doctor_id;
    public int outpatient_copy_count;
    public int patient_size;
    public String skill;
    public String name;
    public int pending_account;
    public String user_idcardnum;
    public String token;
    public String user_tel;
    public String office;
    public int arrive_account;
    public int patient_pks_size;
    public int reply_count;
    public int patient_ol_size;
    public String position;
    public int prescription_count;
    public int my_patient_size;
    public int level_id;
    public int sign_protocol;
    /**
     * sign_protocol_time is a boxed Long and may be null; every other numeric field here is a
     * primitive int that defaults to 0.
     */
    public Long sign_protocol_time;
    public String sign_protocol_url;

    public int income;
    public int private_doctor_count;
    public int video_check;
    public int video_count;
    public int remotectrl_all;
    public int remotectrl_check;
    public int remotectrl_todo;
    public int remotectrl_history;
    public int inquiry_check;
    public int inquiry_ongo;
    public int inquiry_finish;

    public int inquiry_count;
    /**
     * Inquiry, video and remotectrl each carry price, discount price and display-discount ints;
     * only video and remotectrl also have an open int.
     */
    public int inquiry_price;
    public int inquiry_discount_price;
    public int inquiry_display_discount;

    public int video_price;
    public int video_discount_price;
    public int video_open;
    public int video_display_discount;

    public int remotectrl_open;
    public int remotectrl_price;
    public int remotectrl_discount_price;
    public int remotectrl_display_discount;

}
