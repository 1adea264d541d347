/*
 * Sealed root of the events posted to BaseViewModel.mStateLiveData.
 */
package com.torvitor.pins_assistant.app.base

sealed class RequestActionEvent
