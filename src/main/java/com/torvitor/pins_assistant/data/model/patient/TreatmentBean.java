/*
 * Serializable record of one treatment visit: doctor, hospital, complaint and orders, visit type
 * and status, patient identity, and audit stamps.
 */
package com.torvitor.pins_assistant.data.model.patient;

import java.io.Serializable;
import java.util.Date;

public class TreatmentBean implements Serializable {

    /**
     * Primitive ids and the status default to 0 when unset, so a 0 value cannot be told apart from
     * a missing one.
     */
    public int trmtchief_id;

    public Date createdate;
    public int createuserid;
    public int approve_id;

    public int trmtchief_doctorid;

    public String doctor_name;  //处置医生名

    public int trmtchief_hospitalid;  //就诊医院id

    public String hospital_name;//就诊医院名称

    public String trmtchief_zhusu;//主诉

    public String trmtchief_detail;

    public String trmtchief_yizhu;//医嘱

    public String trmtchief_isfirst;//是否首诊

    public String trmtchief_type;

    public String trmtchief_type2;

    public String trmtchief_note;//其他

    public String user_idtype;//证件类型

    public String user_idcardnum;//证件号码

    public String user_city;

    public String user_province;

    public String user_name;//患者姓名

    public int user_id;//患者ID

    /**
     * The birthday is text here, while the visit date below is a Date.
     */
    public String user_birthday;//出生日期

    public Date trmtchief_date;//就诊日期

    public String user_sex;//性别

    public int trmtchief_status;

    public int updateuserid;

    public Date updatedate;

    /**
     * Starts as false in each new instance; nothing in this class changes it.
     */
    public boolean archived = false;

}
