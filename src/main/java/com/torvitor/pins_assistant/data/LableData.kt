/*
 * Holds one tag's text and type, plus a mutable focus flag that may be unset.
 */
package com.torvitor.pins_assistant.data

data class LableData(
    val content: String,
    val lableType: LableType,
    /**
     * 关注状态，仅当lableType为response_degree时有效
     * */
    var focusStatus: Boolean? = null
)
