/*
 * Carries one patient record as flat fields, where nullable fields may be absent and dates come as
 * a String and as Long values.
 */
package com.torvitor.pins_assistant.data

data class MyPatientData(
    val user_name: String?,
    val patient_name: String?,
    val nick_name: String?,
    val user_sex: String?,
    val disease_date: String,
    val alias: String?,
    val user_disease: String?,
    val user_birthday: Long?,
    val createdate: Long,
    val my_create: Boolean,
    val user_id: String,
    val established_id: Int,
    val disease_time: Int?,
    val dbs_indication: String,
    val vns_indication: String,
    val response_tag: String,
    val face_url: String,
    val attention: Int,
    val remote_control: Boolean,
    val programmer: Boolean,
)
