/*
 * Groups three integer counts for inquiries, videos and appointments.
 */
package com.torvitor.pins_assistant.data.model.order

data class HistaryOrderCountBean(
    val inquiry_count: Int,
    val video_count: Int,
    val appointment_count: Int
)
