package com.torvitor.pins_assistant.data.model.patient.diary

/**
 * One epilepsy (VNS) diary record. type 101 is a seizure (show_text_str), 102 a note (note), 103
 * a medicine (name, amount in mg). date_format_year is the year the record is grouped under;
 * event_date_all is epoch milliseconds; the counts are that day's seizure and medicine records.
 */
data class VNSListData(
    val date_format_year: String,
    val event_date_all: Long,
    val effect_number: Int,
    val medicine_number: Int,
    val type: Int,
    val show_text_str: String,
    val note: String,
    val name: String?,
    val amount: String?
)
