package com.torvitor.pins_assistant.data.model.refer

/**
 * Equality covers every field; patient name, birthday, sex, nickname, ID card and both doctor
 * names are nullable and need null handling.
 */
data class ReferHistoryBean(
    val id: Int, //病历ID
    val from_doctor_id: Int, //转诊人医生ID
    val to_doctor_id: Int, //被转诊人医生ID
    val patient_id: String, //病人ID
    val createdate: Long, //转诊时间
    val status: Int, //转诊状态
    val patient_name: String?, //病人姓名
    val patient_birthday: Long?, //病人生日
    val patient_sex: String?, //病人性别
    val from_doctor_name: String?, //转诊人姓名
    val to_doctor_name: String?, //被转诊人姓名
    val patient_face_url: String, //病人头像
    val nickname: String?, //病人昵称
    val patient_idcardnum: String?, //病人身份证ID
    val patient_note: String //病人病历描述
)
