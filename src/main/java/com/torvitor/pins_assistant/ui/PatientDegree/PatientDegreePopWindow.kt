/*
 * A popup that shows the follow-up standard explanation from popup_window_patient_drgree and
 * closes when its mBackCl area or its confirm button is tapped. The detail screen builds a new one
 * each time its info icon is tapped.
 */
package com.torvitor.pins_assistant.ui.PatientDegree

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvitor.pins_assistant.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PatientDegreePopWindow(mContext: Context) : PopupWindow() {
    init {
        val popupView: View = LayoutInflater.from(mContext)
            .inflate(R.layout.popup_window_patient_drgree, null)

        val mBackCl: ConstraintLayout = popupView.findViewById(R.id.mBackCl)
        val mConfirmBtn: Button = popupView.findViewById(R.id.mConfirmBtn)
        // 设置布局
        contentView = popupView

        // 设置窗口属性
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // With match-parent in both directions, the popup fills the width and height of the
        // window.
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Being focusable lets the popup take key input while it is shown, including the back key.
        // With outside touches turned off, it closes only through back or the two listeners below.
        isFocusable = true //可聚焦
        //点击外面是否消失
        isOutsideTouchable = false
        //设置可以触摸弹出窗口
        isTouchable = true

        // 点击空白处隐藏当前popWindow
        mBackCl.setOnClickListener {
            // Tapping the backing layout closes the popup, the same as the confirm button does.
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 点击按钮隐藏当前popWindow
        mConfirmBtn.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
