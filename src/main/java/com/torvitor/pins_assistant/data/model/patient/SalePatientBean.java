/*
 * Patient summary with disease, course year, contact and region fields. The birthday is a nullable
 * Long and user_id is a primitive int.
 */
package com.torvitor.pins_assistant.data.model.patient;

public class SalePatientBean {
    //病程年份，病种名称，姓名
    public String diseaseyear, disease, user_name;
    //用户ID
    public int user_id;
    //证件号码
    public String user_idcardnum;
    //电话
    public String user_tel;
    //省市，性别
    public String  user_province, user_city, user_sex;
    //生日
    public Long user_birthday;

}
