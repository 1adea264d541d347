/*
 * Fields are var, so changing isSelect also changes equals and hashCode results.
 */
package com.torvitor.pins_assistant.data.model

data class PicOrVideoBean(
    var id: Int,
    var resource_type: Int,
    var resource_path: String,
    var resource_name: String,
    var resource_date:Long,
    var isSelect:Boolean,
)
