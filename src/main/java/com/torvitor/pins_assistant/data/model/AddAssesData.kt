/*
 * Groups integer ids and codes, a string userid, a list of names and a list of integers.
 */
package com.torvitor.pins_assistant.data.model

import java.util.ArrayList

data class AddAssesData(
    val id: Int,
    val database_id: Int,
    val module: Int,
    val record_type: Int,
    val userid: String,
    val operation_type: Int,
    val evaluate_name_list:ArrayList<String>,
    val scale_evaluate_ids:ArrayList<Int>
)
