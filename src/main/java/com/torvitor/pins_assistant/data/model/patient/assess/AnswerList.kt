package com.torvitor.pins_assistant.data.model.patient.assess

/**
 * The answers chosen for one question.
 */
data class AnswerList(
    val s: List<AnswerItem>,
    val sid: Int,
    var question_type: Int
)
