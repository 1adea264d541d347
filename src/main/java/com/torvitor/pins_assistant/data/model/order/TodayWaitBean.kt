/*
 * Holds a doctor, hospital and patient record with the same leading fields as TodayOrderBean but
 * no order numbers.
 */
package com.torvitor.pins_assistant.data.model.order

/**
 * Unlike TodayOrderBean, id and doctor_id are Strings here.
 */
data class TodayWaitBean(
    val doctor_name: String,
    val hospital_name: String,
    val office: String,
    val position: String,
    val skill: String,
    val patient_name: String,
    val content: String,
    val createdate: Long,
    val id: String,
    val doctor_id: String,
    val patient_id: String,
    val service_time: String,
    val type: Int,
)
