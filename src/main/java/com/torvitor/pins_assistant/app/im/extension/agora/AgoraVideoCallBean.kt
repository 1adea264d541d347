/*
 * Call record data: a status code plus duration text, empty by default.
 */
package com.torvitor.pins_assistant.app.im.extension.agora

data class AgoraVideoCallBean(
    val status_code: Int, val durring_string: String = ""
)
