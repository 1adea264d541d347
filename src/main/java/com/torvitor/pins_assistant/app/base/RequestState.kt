/*
 * Posted when a request starts; showProcess tells observers whether to show progress.
 */
package com.torvitor.pins_assistant.app.base

class RequestState(val showProcess: Boolean) : RequestActionEvent()
