package com.torvitor.pins_assistant.data.model.patient.assess

/**
 * One answered scale with its header (who, when, the patient) and the state before measuring.
 * score_detail is a JSON list of AnswerList; last_medication is a JSON list of AssesMedicine or of
 * plain strings. Dates are epoch milliseconds.
 */
data class AssesAnswerDetail(
    val module: Int,
    val score_detail: String,
    val total_score: Float?,
    val score: Float?,
    val degree: Int?,
    val doctor_text: String?,
    val evaluate_name: String?,
    val evaluate_date: Long?,
    val patient_name: String?,
    val written_by_name: String?,
    val patient_relation: String?,
    val patient_sex: String?,
    val patient_birthday: Long?,
    val patient_edu: String?,
    val patient_tel: String?,
    val state_before_measure: String?,
    val device_info: String?,
    val medication_info: String?,
    val last_medication_time: Long?,
    val last_medication: String?
)
