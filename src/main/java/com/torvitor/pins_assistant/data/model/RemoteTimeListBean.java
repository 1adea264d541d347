/*
 * Serializable row of appointment data. The date, time and service time are kept as strings, so no
 * date parsing happens here.
 */
package com.torvitor.pins_assistant.data.model;

import java.io.Serializable;

public class RemoteTimeListBean implements Serializable {

    public String service_time;
    public String patient_note;
    public String pd_name;
    public int appointment_state;
    public String user_name;
    public String appointment_date;
    public int relation_app_order_id;
    public String appointment_time;
    public String patient_name;
    public String note;
    public String patient_face_url;
    public int id;

}
