/*
 * Holds one order as an immutable value with twenty read-only properties; the generated equals,
 * hashCode and copy use all of them.
 */
package com.torvitor.pins_assistant.data.model.order

/**
 * Only createdate, patient_sex, patient_birthday and hospital_name accept null; every other
 * property must be given a non-null value.
 */
data class OrderBean(
    val id: String,
    val doctor_name: String,
    val patient_name: String,
    val content: String,
    val start_time: Long,
    val patient_id: String,
    val doctor_id: String,
    val type: Int,
    val status: Int,
    val status_name: String,
    val appointment_date: Long,
    val appointment_time: String,
    val createdate: Long?,
    val doctor_reply: Int,
    val patient_sex: String?,
    val patient_birthday: Long?,
    val hospital_name: String?,
    val order_id: String,
    val order_sn: String,
    val relation_app_order_id: Int,
)
