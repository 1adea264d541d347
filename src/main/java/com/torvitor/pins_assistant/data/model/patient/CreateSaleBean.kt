/*
 * Carries the patient and seller fields submitted when a sale record is created.
 */
package com.torvitor.pins_assistant.data.model.patient

data class CreateSaleBean(
    val pateint_id: String,
    val name: String,
    val sex: String,
    val idtype: String,
    val idnumber: String,
    val birth: Long,
    val tel: String,
    val disease: String,
    val diseaseyear: String,
    val seller_id: String,
)
