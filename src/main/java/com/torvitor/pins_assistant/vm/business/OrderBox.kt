/*
 * Holds the filter settings for an order list: its type, optional status, search word and creation
 * date.
 */
package com.torvitor.pins_assistant.vm.business

data class OrderBox(
    var orderType: Int,
    var orderStatus: Int?,
    var searchWord: String?,
    var createdate: Long?
)
