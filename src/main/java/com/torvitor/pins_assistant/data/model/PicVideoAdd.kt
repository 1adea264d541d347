/*
 * Same resource fields as PicOrVideoBean, minus id and isSelect, all mutable.
 */
package com.torvitor.pins_assistant.data.model

data class PicVideoAdd(
    var resource_type: Int,
    var resource_path: String,
    var resource_name: String,
    var resource_date:Long,
)
