package com.torvitor.pins_assistant.data.model.patient.assess

/**
 * A category of scales: its title and the scales in it.
 */
data class AssesGroupBean(
    val name: String,
    val category_id: Int,
    val assesList: MutableList<AssesCountBean>
)
