/*
 * Serializable patient summary: name, id card, province, city, face URL, string id and creation
 * date, all as public fields.
 */
package com.torvitor.pins_assistant.data.model;

import java.io.Serializable;
import java.util.Date;

public class MyPatient implements Serializable {

    public int database_id;
    public String pks_name;
    public String patient_name;
    public String idcard;
    public String province;
    public String city;
    public String face_url;
    public String id;
    public Date createDate;
}
