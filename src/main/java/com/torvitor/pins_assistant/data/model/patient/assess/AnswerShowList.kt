package com.torvitor.pins_assistant.data.model.patient.assess

/**
 * A question together with the answers to display for it.
 */
data class AnswerShowList(
    val sid: Int,
    var question_type: Int,
    val question: String,
    val mItemShowList: MutableList<AnswerItem>?
)
