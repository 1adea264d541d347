package com.torvitor.pins_assistant.data.model.patient.assess

/**
 * A question of a scale. choice_item is a JSON list of ChoiceItem; question_type 102 is single
 * choice, 107 and 108 are text answers, any other has options with sub-items.
 */
data class QuestionBean(
    val sid: Int,
    val question: String,
    val question_type: Int,
    val choice_item: String?
)
