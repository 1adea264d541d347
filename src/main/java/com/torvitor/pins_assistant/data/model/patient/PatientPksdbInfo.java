/*
 * Serializable patient profile with only public fields: identity, contact, region codes and names,
 * body measures, background, disease notes, owner and assistant, and audit stamps. No method reads
 * or checks any field, so values are kept exactly as assigned.
 */
package com.torvitor.pins_assistant.data.model.patient;

import java.io.Serializable;
import java.util.Date;

/**
 * There is no explicit serialVersionUID, so Java computes one from the class shape, and adding or
 * removing fields changes it.
 */
public class PatientPksdbInfo  implements Serializable {
    public int user_id;
    public String user_name;
    public String user_nameab;//名拼首字母
    public String user_sex;
    //出生时间
    public Long user_birthday;
    //证件类型
    public String user_idtype;
    //证件号
    public String user_idcardnum;
    public String user_tel;
    public String province_code;
    public String city_code;
    public String user_weight;//体重
    public String user_height;//身高
    //婚姻
    public String user_marriage;
    public String user_province;
    public String user_city;
    public String area_code;
    public String area;
    public String user_occupation;//职业
    public String user_nationality;//国籍
    public String user_education;//文化程度
    public String user_country;//国家
    public String user_censusAddr;//户籍所在地
    public String user_communicationaddr;//通讯地址
    public String user_postcode;//邮政编号
    public String user_origin;//籍贯
    public String user_note;
    public String user_disease;
    public int from_doctor_id;
    /**
     * Boxed and nullable, unlike the primitive from_doctor_id, which defaults to 0 when unset.
     */
    public Integer belong_id;
    public Long belong_time;
    public String assistant_id;
    public String assistant_name;
    public String operation_indication;
    public String operation_record;
    public Integer disease_date;
    public int createuserid;
    /**
     * Date is mutable and held by reference, so anyone sharing the object sees changes made
     * through it.
     */
    public Date createdate;
    public Date updatedate;
    public int updateuserid;
}
