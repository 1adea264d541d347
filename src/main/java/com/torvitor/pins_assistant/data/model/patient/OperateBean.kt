/*
 * Holds one patient's operation record, naming the handling user and doctor, the patient's
 * identity, DBS and VNS indications, and optional tags.
 */
package com.torvitor.pins_assistant.data.model.patient

data class OperateBean(
    val user_face_url: String,
    val user_name: String,
    val patient_name: String,
    val patient_sex: String,
    val patient_birthday: Long?,
    val dbs_indication: String,
    val database_id: Int?,
    val patient_id: String,
    val doctor_id: String,
    val response_tag: String?,
    val vns_indication: String,
)
