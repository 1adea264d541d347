package com.torvitor.pins_assistant.data.model

/**
 * One system notice. read_status 0 is unread; the list sets it to 1 once the notice is opened.
 */
data class NoticeBean(
    val id: Int,
    val title: String?,
    val message: String?,
    val createdate: Long,
    var read_status: Int,
    val android_url: String?
)
