/*
 * Envelope of a server reply: status and error fields around a typed payload.
 */
package com.torvitor.pins_assistant.app.network

data class HttpResponse<T>(
    val error_code: Int,
    val status_code: Int,
    val success: Boolean,
    val message: String,
    val userid: String,
    val server_time: Long,
    val error_level: Int,
    val data: T
)
