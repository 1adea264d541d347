/*
 * Holds one countdown's state for TimerViewHolder: the weakly held view, which updateViewInfo can
 * swap; the ticks elapsed in current, counted against total; and the origin and timing looks.
 */
package com.torvitor.pins_assistant.app.utils

import android.graphics.drawable.Drawable
import android.widget.TextView
import java.lang.ref.WeakReference

data class TimerViewInfo (
    val id: String,
    var view: WeakReference<TextView>?,
    val total: Int,
    var current: Int = 0,
    val originTitle: String,
    val originTitleColor: Int,
    val originBgColor: Drawable,
    val timingTitleSuffix: String,
    val timingTitleColor: Int,
    val timingBgColor: Drawable
)
