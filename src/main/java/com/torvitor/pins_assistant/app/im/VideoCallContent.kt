/*
 * Immutable value holding a video call's module number, notice text and channel.
 */
package com.torvitor.pins_assistant.app.im

data class VideoCallContent(val module: Int,
                            val notice: String, val channel: String
)
