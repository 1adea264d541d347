/*
 * Holds one appointment's review: three integer scores, a note and a creation time.
 */
package com.torvitor.pins_assistant.data.model.order

data class Comment(
    val appointment_id: Int,
    val score1: Int, //综合评价
    val score2: Int, //诊断
    val score3: Int, //态度
    val note: String,
    val createnotedate: Long
)
