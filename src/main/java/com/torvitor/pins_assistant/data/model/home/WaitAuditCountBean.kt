package com.torvitor.pins_assistant.data.model.home

/**
 * Orders awaiting review, counted per kind: inquiry, video and remote appointment.
 */
data class WaitAuditCountBean(
    val inquiry_pending_count: Int,
    val video_pending_count: Int,
    val appointment_pending_count: Int
)
