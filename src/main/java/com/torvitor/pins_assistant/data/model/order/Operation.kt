/*
 * Records one state entry for an appointment, with its state code, note, creation time and
 * creating user id.
 */
package com.torvitor.pins_assistant.data.model.order

data class Operation(
    val id: Int,
    val appointment_id: Int,
    val user_id: String,
    val appointment_state: Int,
    val note: String,
    val createdate: Long,
    val createuserid: String
)
