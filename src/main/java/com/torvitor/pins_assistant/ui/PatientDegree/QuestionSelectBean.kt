/*
 * Carries one question's text and a nullable checked flag for a selectable list.
 */
package com.torvitor.pins_assistant.ui.PatientDegree

data class QuestionSelectBean(
    //问题
    val question: String,
    //是否勾选
    var select: Boolean?
)
