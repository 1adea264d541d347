/*
 * Holds a named group of screen records, where the record list may be null.
 */
package com.torvitor.pinsdoctor.component.patient.business

import com.torvitor.pins_assistant.data.model.ScreenMainData

data class OperationGroup(var name: String, var operation_record: MutableList<ScreenMainData>?)
