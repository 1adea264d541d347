/*
 * Pairs a video's resource_id with a sid, both kept as strings.
 */
package com.torvitor.pins_assistant.data

data class VideoData(
        val resource_id: String,
        val sid: String
)
