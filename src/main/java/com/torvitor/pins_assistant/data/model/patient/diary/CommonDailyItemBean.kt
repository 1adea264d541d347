package com.torvitor.pins_assistant.data.model.patient.diary

/**
 * A diary day in the year list: its date (epoch milliseconds), title and record counts.
 */
data class CommonDailyItemBean(
    val event_date: Long,
    val title: String?,
    val effect_number: Int,
    val medicine_number: Int
)
