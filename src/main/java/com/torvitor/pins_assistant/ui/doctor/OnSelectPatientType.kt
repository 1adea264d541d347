/*
 * Single-method callback that hands a chosen SelectPatientTypeBean to its listener.
 */
package com.torvitor.pins_assistant.ui.doctor

import com.torvitor.pins_assistant.data.model.order.SelectPatientTypeBean

interface OnSelectPatientType {
    fun onSelect(type: SelectPatientTypeBean)
}
