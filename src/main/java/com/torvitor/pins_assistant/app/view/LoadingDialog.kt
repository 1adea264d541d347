/*
 * Centered AlertDialog that shows the dialog_custom_progress_1 layout at full width and content
 * height on a transparent background, with setText changing its message.
 */
package com.torvitor.pins_assistant.app.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torvitor.pins_assistant.R

class LoadingDialog(context: Context) : AlertDialog(context) {

    lateinit var tvText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_custom_progress_1)

        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window!!.setGravity(Gravity.CENTER)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
    }

    fun setText(title: String) {
        // Call only after the dialog has been shown: before onCreate sets the content view,
        // findViewById returns null and !! throws.
        val tvText = findViewById<TextView>(R.id.tv_text)!!
        tvText.text = title
    }
}
