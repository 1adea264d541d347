/*
 * Full-screen PopupWindow that fills title, content and confirm text from an Info value while it
 * is being built. Tapping confirm runs the optional callback and then dismisses the popup. The
 * caller is still responsible for displaying it, for example with showAtLocation.
 */
package com.torvitor.pins_assistant.app.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvitor.pins_assistant.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PopupWindowNote(
    context: Context,
    val info: Info,
    private val mConfirmListener: (() -> Unit)?
) : PopupWindow() {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_note, null)
        val mConfirmTv = view.findViewById<TextView>(R.id.mConfirmTv)
        val mContentTv = view.findViewById<TextView>(R.id.mContentTv)
        val mTitleTv = view.findViewById<TextView>(R.id.mTitleTv)
        val mBack = view.findViewById<ConstraintLayout>(R.id.mBack)
        mConfirmTv.text = info.confirmTitle
        mContentTv.text = info.content
        mTitleTv.text = info.title
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Being focusable lets the popup take key input, so the back key dismisses it.
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        contentView = view
        // The callback runs before dismiss; with a null listener the tap just dismisses.
        mConfirmTv.setOnClickListener {
            mConfirmListener?.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // This click is only reported to analytics and leaves the popup open.
        mBack.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }
    }

    /**
     * The fields are read once in init, so changing them afterwards does not update the displayed
     * text.
     */
    data class Info(
        var title: String,
        var content: String,
        var confirmTitle: String
    )
}
