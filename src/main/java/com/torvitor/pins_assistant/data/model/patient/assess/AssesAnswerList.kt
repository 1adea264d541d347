package com.torvitor.pins_assistant.data.model.patient.assess

import com.google.gson.annotations.SerializedName

/**
 * One answered scale in a patient's self-assessment results. score_detail is a JSON list of
 * AnswerList; degree 1..4 is normal, mild, moderate, severe. isSelect is local list state.
 */
data class AssesAnswerList(
    val scale_record_id: Int,
    val module: Int,
    @SerializedName(value = "createdate", alternate = ["create_date"])
    val createdate: Long,
    val score_detail: String?,
    val total_score: Float,
    val score: Float,
    val degree: Int,
    var isSelect: Boolean = false
)
