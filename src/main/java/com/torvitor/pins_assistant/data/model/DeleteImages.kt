/*
 * Wraps one integer id in a data class that compares by value.
 */
package com.torvitor.pins_assistant.data.model

data class DeleteImages(val id:Int)
