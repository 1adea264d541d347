package com.torvitor.pins_assistant.data.model.patient.diary

/**
 * A year group of diary days.
 */
data class CommonDailyYearBean(
    val year: String,
    val childList: List<CommonDailyItemBean>
)
