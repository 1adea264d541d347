package com.torvitor.pins_assistant.ui.patient.picture

/**
 * EventBus event: the picture or video at path (list position) was deleted from the player.
 */
data class EventDelete(val path: String?, val position: Int)
