/*
 * Holds one pending-list entry as an immutable value, combining doctor, patient and order details
 * in nineteen read-only properties.
 */
package com.torvitor.pins_assistant.data.model.order

/**
 * Unlike OrderBean, id and doctor_id are Int and only patient_birthday is nullable, so values
 * moved between them need conversion.
 */
data class PendingListBean(
    val doctor_name: String,
    val hospital_name: String,
    val office: String,
    val position: String,
    val skill: String,
    val patient_name: String,
    val patient_sex: String,
    val patient_birthday: Long?,
    val operation_name: String,
    val content: String,
    val createdate: Long,
    val pending_status_name: String,
    val id: Int,
    val doctor_id: Int,
    val patient_id: String,
    val type: Int,
    val order_id: String,
    val order_sn: String,
    val relation_app_order_id: Int,
)
