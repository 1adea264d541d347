/*
 * Holds one time-slot record; select is its only var, so it changes in place and also counts in
 * equals.
 */
package com.torvitor.pins_assistant.data.model.order

data class RemoteTimeBean(
    val id: Int,
    val doctor_id: Int,
    val start_date: Long,
    val end_date: Long,
    val total_size: Int,
    val usage_size: Int,
    val call_time: Long,
    val note: String,
    var select: Boolean
)
