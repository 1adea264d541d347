/*
 * Renders a list of LableData as small TextView tags appended to a LinearLayout, with each label's
 * type choosing its text color, background drawable and tap behavior. Views are only added, so
 * calling it twice on the same layout without clearing it shows the tags twice. Patient notes are
 * shortened and show their full text in a dialog on tap, and response_degree tags route taps
 * through focusStatus and the optional listener. The dialogs cast the context to Activity, so
 * callers must pass an Activity.
 */
@file:JvmName("MyPatientDataKt")

package com.torvitor.pins_assistant.data

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.torvitor.pins_assistant.app.view.AlertDialog

/**
 * mListener only matters for response_degree labels: when it is non-null it adds a right arrow
 * icon and is invoked on an allowed tap.
 */
fun addLableView(
    context: Context,
    mLablell: LinearLayout,
    mList: List<LableData>,
    mListener: (() -> Unit)? = null
) {

    mList.forEachIndexed { index, lableData ->
        val tv = TextView(context)
        tv.setPadding(4.dpToPx(), 2.dpToPx(), 4.dpToPx(), 2.dpToPx())
        tv.textSize = 12f
        tv.text = lableData.content
        when (lableData.lableType) {
            LableType.focus -> {
                tv.setTextColor(Color.parseColor("#FF4D4F"))
                tv.setBackgroundResource(R.drawable.corner_2_fff1f0)
            }

            LableType.inquiry -> {
                tv.setTextColor(Color.parseColor("#33C284"))
                tv.setBackgroundResource(R.drawable.corner_2_e0fbef)
            }

            LableType.docotr_create -> {
                tv.setTextColor(Color.parseColor("#3072F6"))
                tv.setBackgroundResource(R.drawable.corner_2_deebff)
            }

            LableType.patient_note -> {
                tv.setTextColor(Color.parseColor("#909399"))
                tv.setBackgroundResource(R.drawable.corner_2_f5f5f5)
                // Notes longer than three characters are cut, e.g. content "ABCDEF" shows
                // "ABC...", while "ABC" is shown unchanged.
                tv.text = if (lableData.content.length > 3) {
                    lableData.content.substring(0, 3) + "..."
                } else {
                    lableData.content
                }
            }

            LableType.DBS_operation -> {
                tv.setTextColor(Color.parseColor("#FF893D"))
                tv.setBackgroundResource(R.drawable.corner_2_fff4e8)
            }

            LableType.VNS_operation -> {
                tv.setTextColor(Color.parseColor("#FF893D"))
                tv.setBackgroundResource(R.drawable.corner_2_fff4e8)
            }

            LableType.remote_control -> {
                tv.setTextColor(Color.parseColor("#EE6126"))
                tv.setBackgroundResource(R.drawable.corner_2_fef0e5)
            }

            LableType.programmer -> {
                tv.setTextColor(Color.parseColor("#FAB007"))
                tv.setBackgroundResource(R.drawable.corner_2_fefae0)
            }

            LableType.response_degree -> {
                tv.setTextColor(Color.parseColor("#909399"))
                tv.setBackgroundResource(R.drawable.corner_2_f5f5f5)
                if (mListener != null) {
                    var drawableRight =
                        ContextCompat.getDrawable(context, R.drawable.icon_arrow_right_gray)
                    drawableRight?.setBounds(
                        0,
                        0,
                        16.dpToPx(),
                        16.dpToPx()
                    ) //必须设置图片大小，否则不显示
                    tv.setCompoundDrawables(null, null, drawableRight, null)
                }
            }
        }
        // The view is added before its layoutParams are read because the parent LinearLayout
        // supplies them, and the cast on the next line relies on that.
        mLablell.addView(tv)
        val linearParams = tv.layoutParams as LinearLayout.LayoutParams
        // Only tags after the first get an 8dp left margin, so there are gaps between tags but
        // none before the first.
        if (index > 0) {
            linearParams.setMargins(8.dpToPx(), 0, 0, 0)
        }
        tv.layoutParams = linearParams
        tv.gravity = Gravity.CENTER

        if (lableData.lableType == LableType.patient_note) {
            tv.setOnClickListener {
                // The dialog shows the full, untruncated note.
                AlertDialog.showDialog(context as Activity, lableData.content)
            }
        }
        if (lableData.lableType == LableType.response_degree) {
            tv.setOnClickListener {
                // Only an explicit false blocks the tap, with a notice that the patient must
                // follow the doctor first; null or true falls through to the listener if one was
                // given.
                if (lableData.focusStatus != null && !lableData.focusStatus!!) {
                    AlertDialog.showDialog(
                        context as Activity,
                        "患者关注医生后，方可进行此操作"
                    )
                } else if (mListener != null) {
                    mListener.invoke()
                }
            }
        }
    }
}
