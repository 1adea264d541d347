/*
 * Holds one order's detail as a single flat record of fixed values, carrying the doctor, patient
 * and hospital fields alongside a list of Operation entries and one Comment.
 */
package com.torvitor.pins_assistant.data.model.order

/**
 * Every property is a val, so a changed record has to come from copy(); only patient_birthday
 * accepts null, and the generated equals compares every field, including the operations list.
 */
data class RemoteDetailBean(
    val pinsmed_id: Int,
    val doctor_name: String,
    val doctor_face_url: String,
    val patient_name: String,
    val patient_face_url: String,
    val hospital_id: Int,
    val hospital_name: String,
    val operations:  List<Operation>,
    val id: Int,
    val order_id: String,
    val price: Int,
    val patient_id: String,
    val doctor_id: String,
    val timeset_id: Int,
    val appointment_date: Long,
    val appointment_time: String,
    val telephone: String,
    val note: String,
    val appointment_type: Int,
    val appointment_state: Int,
    val createdate: Long,
    val createuserid: String,
    val is_rufund: Int,
    val status_name: String,
    val office: String,
    val position: String,
    val price_display: String,
    val discount_type: Int,
    val user_name: String,
    val patient_note: String,
    val pd_name: String,
    val comment: Comment,
    val patient_birthday: Long?,
    val patient_sex: String
)
