/*
 * Groups one order's doctor, hospital, patient and order-number fields into one immutable record
 * with no nullable fields.
 */
package com.torvitor.pins_assistant.data.model.order

/**
 * Times come as Long values except service_time, a String, and identifiers mix Int and String.
 */
data class TodayOrderBean(
    val doctor_name: String,
    val hospital_name: String,
    val office: String,
    val position: String,
    val skill: String,
    val patient_name: String,
    val content: String,
    val createdate: Long,
    val id: Int,
    val doctor_id: Int,
    val patient_id: String,
    val service_time: String,
    val type: Int,
    val order_id: String,
    val order_sn: String,
    val relation_app_order_id: Int,
    val patient_sex: String,
    val patient_birthday: Long,
)
