/*
 * Distinguishes a horizontal from a vertical orientation; no behaviour is attached.
 */
package com.torvitor.pins_assistant.app.utils

enum class FoldOrientation {
    HORIZONTAL,
    VERTICAL
}
