/*
 * Shows a small fixed-size popup with a single action. Tapping that action runs mConfirmListener,
 * dismisses the popup and reports the click to Sensors analytics.
 */
package com.torvitor.pins_assistant.ui.onpassage

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class PopWindowBottomMenu(mActivity: Context) : PopupWindow() {
    /**
     * The caller assigns this after construction; while it is null a tap only dismisses.
     */
    var mConfirmListener: (() -> Unit)? = null

    init {
        val view =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_window_bnottom_menu, null)
        val mCreateSaleTv = view.findViewById<TextView>(R.id.mCreateSaleTv)
        contentView = view
        // The 140×50 dp size is converted to pixels for the current screen density.
        width = dpToPx(140)
        height = dpToPx(50)
        isFocusable = true
        isOutsideTouchable = true
        // Some Android versions need a non-null background before outside taps and the back key
        // dismiss a PopupWindow.
        setBackgroundDrawable(BitmapDrawable())

        mCreateSaleTv.setOnClickListener {
            mConfirmListener?.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
