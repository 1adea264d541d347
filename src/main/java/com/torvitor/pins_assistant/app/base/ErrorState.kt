/*
 * Event for a failed request; no-network failures set level and code to 0.
 */
package com.torvitor.pins_assistant.app.base

class ErrorState(
    val message: String?,
    val errorLevel: Int?,
    val errorCode: Int?
) : RequestActionEvent()
