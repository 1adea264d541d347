package com.torvitor.pins_assistant.data.model.patient.assess

/**
 * A sub-item of an option, with its own score.
 */
data class ChoiceItemPart(
    val score: Float?,
    val choice_name: String?
)
