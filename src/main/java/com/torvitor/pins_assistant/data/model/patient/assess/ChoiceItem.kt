package com.torvitor.pins_assistant.data.model.patient.assess

/**
 * An option of a question. items is a JSON list of ChoiceItemPart (the option's sub-items).
 */
data class ChoiceItem(
    val score: Float?,
    val choice_name: String,
    val items: String?,
    val image: String?
)
