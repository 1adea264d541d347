/*
 * Mutable pair of an optional reason text and its mSelect flag.
 */
package com.torvitor.pins_assistant.data.model.order

data class RefuseBean(
    var reason: String?,
    var mSelect: Boolean
)
