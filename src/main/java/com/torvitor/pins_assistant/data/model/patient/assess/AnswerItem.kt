package com.torvitor.pins_assistant.data.model.patient.assess

/**
 * A single answer choice of an assessment question.
 */
data class AnswerItem(
    var score: Float? = null,
    var choice_name: String?,
    val choice_index: List<Int>?,
    var choice_image: String?,
    val total_score: Float,
    val choice_value: String = "",
    val unit:String = ""
)
