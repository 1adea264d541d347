package com.torvitor.pins_assistant.data.model.home

/**
 * Today's orders waiting to be taken, counted per kind.
 */
data class TodayWaitCountBean(
    val inquiry_waiting_count: Int,
    val video_waiting_count: Int,
    val appointment_waiting_count: Int
)
