/*
 * Links a file_url to a record id and a relate_id.
 */
package com.torvitor.pins_assistant.data

data class VideoRecord(
    val id: Int,
    val relate_id: Int,
    val file_url: String,
)
