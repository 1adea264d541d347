/*
 * Wraps the number of unread notices in one field, unread_count.
 */
package com.torvitor.pins_assistant.data.model.home

data class UnReadNoticeCountBean(
    val unread_count: Int
)
