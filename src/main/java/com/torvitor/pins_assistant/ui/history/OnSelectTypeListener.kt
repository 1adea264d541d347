/*
 * Callback that receives the clicked view, order type, optional status and label.
 */
package com.torvitor.pins_assistant.ui.history

import android.view.View

interface OnSelectTypeListener {
    fun onSelectType(
        view: View,
        inquiryType: Int,
        inquiryStatus: Int?,
        statusName: String
    )
}
