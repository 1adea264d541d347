/*
 * Modal AlertDialog that shows the dialog_custom_progress layout and closes only through the
 * mCancelTv view, because back-press cancelling and outside touches are both turned off once the
 * content is set.
 */
package com.torvitor.pins_assistant.app.view

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.torvitor.pins_assistant.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CustomProgressDialog(mActivity: AppCompatActivity) : AlertDialog(mActivity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_progress)
        val mCancelTv = findViewById<TextView>(R.id.mCancelTv)
        // findViewById returns null when the layout has no mCancelTv, and the listener is then
        // skipped; cancel() still fires any cancel listener set by the caller.
        mCancelTv?.setOnClickListener {
            this.cancel()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
