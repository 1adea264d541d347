package com.torvitor.pins_assistant.data.model.patient.assess

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A scale the patient has answered, with its category for grouping. Parcelable so it can be
 * passed to the result list.
 */
@Parcelize
data class AssesCountBean(
    val scale_name: String?,
    val module: Int,
    val category_id: Int,
    val category_name: String?
) : Parcelable
