/*
 * Payload of an inquiry introduction, deserialized from the message JSON. Several string fields
 * hold JSON arrays that the view holder expands into lists.
 */
package com.torvitor.pins_assistant.app.im.inquiry;

import java.io.Serializable;
import java.util.Date;

public class InquiryIntroduceBean implements Serializable
{
    public String patient_name;
    public String patient_sex;
    public int patient_age;
    public String disease_date;
    public String disease_name;
    public String inquiry_content;
    public String medicines;
    public String record_url;
    public String question;
    public String clinic_hospital;
    public String clinic_office;
    public String other_disease_history;//其他疾病史
    public String medication_history;
    public Date create_date;
    public int inquiry_id;//问诊id
    public int type;

    /**
     * Parses disease_date as a whole number, so "2015" gives 2015; null or text like "2015-03"
     * throws and yields null.
     */
    public Integer getDiseaseYear()
    {
        Integer result = null;
        try
        {
            result = Integer.valueOf(disease_date);
        }
        catch (Exception e)
        {
            // 无法解析时返回null
        }
        return result;
    }
}
