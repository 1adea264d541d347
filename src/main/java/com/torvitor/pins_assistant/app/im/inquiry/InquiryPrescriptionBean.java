/*
 * Prescription payload read from the message JSON; the view holder shows patient_name and
 * diseases_name and checks formulary_id.
 */
package com.torvitor.pins_assistant.app.im.inquiry;

import java.io.Serializable;
import java.util.Date;

public class InquiryPrescriptionBean implements Serializable
{
    public int formulary_id;  //处方id
    public String diseases_name;//诊断结果
    public String patient_name;//患者姓名
    public String doctor_name;//医生名字
    public Date create_date;
    public int  inquiry_id;   //问诊id
}
