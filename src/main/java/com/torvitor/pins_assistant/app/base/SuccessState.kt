/*
 * Shared event posted just before a successful response's data is emitted.
 */
package com.torvitor.pins_assistant.app.base

object SuccessState : RequestActionEvent()
