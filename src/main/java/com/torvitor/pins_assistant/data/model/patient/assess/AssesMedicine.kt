package com.torvitor.pins_assistant.data.model.patient.assess

/**
 * A medicine taken before the assessment.
 */
data class AssesMedicine(
    val name: String?,
    val dosage: String?
)
