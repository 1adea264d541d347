/*
 * Records one patient's answers on therapy, understanding, work, life, insurance and brand, with a
 * numeric score, response level, tag and creation timestamp.
 */
package com.torvitor.pins_assistant.data.model.patient

data class PatientDegreeBean(
    val id: Int,
    val patient_id: String,
    val therapy: String,
    val understand: String,
    val work: String,
    val life: String,
    val medical_insurance: String,
    val description: String,
    val brand: String,
    val score: Float,
    val response_level: Int,
    val createdate: Long,
    val response_tag: String,
)
