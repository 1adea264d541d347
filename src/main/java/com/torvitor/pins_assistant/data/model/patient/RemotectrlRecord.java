/*
 * Serializable visit record that combines visit content with hospital, doctor and patient names.
 * Ids and the patient birthday are stored as strings here.
 */
package com.torvitor.pins_assistant.data.model.patient;

import java.io.Serializable;
import java.util.Date;

public class RemotectrlRecord  implements Serializable {
    public String trmtchief_id;
    /**
     * Stored as a Date, while patient_birthday below is plain text.
     */
    public Date trmtchief_date;
    public String trmtchief_zhusu;
    public String trmtchief_detail;
    public String trmtchief_yizhu;
    public String hospital_name;
    public String doctor_name;
    public String tele_result;
    public String adjusting_medicine;
    public String patient_name;
    public String patient_birthday;
    public String patient_sex;
    public String doctor_id;
    public Date createdate;
}
