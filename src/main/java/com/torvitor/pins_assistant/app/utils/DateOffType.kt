/*
 * Aliases the Calendar year, month and day-of-month field constants under short names.
 */
package com.torvitor.pins_assistant.app.utils

import java.util.Calendar

object DateOffType {
    const val year = Calendar.YEAR
    const val month = Calendar.MONTH
    const val day = Calendar.DAY_OF_MONTH

}
