/*
 * Bottom share sheet offering two share targets and a cancel button. The caller supplies both
 * share actions as lambdas, and each one runs on tap. show places the sheet at the bottom centre
 * with the AnimBottom animation style and, for an Activity context, dims the host window to half
 * alpha.
 */
package com.torvitor.pins_assistant.app.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.torvitor.pins_assistant.R

/**
 * 微信分享底部弹窗
 */
class ShareWeiXinWindow(
    val context: Context,
    sendToWeChat: () -> Unit,
    sendToWeFriend: () -> Unit
) :
    PopupWindow() {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.window_share_common, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = false
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setAnimationStyle(R.style.AnimBottom)

        val weChatImg: ImageView = contentView.findViewById(R.id.weChatImg)
        // Neither share lambda dismisses the sheet; closing it after sharing is left to the
        // caller.
        weChatImg.setOnClickListener {
            //发送给微信好友
            sendToWeChat()
        }

        val weFriendImg: ImageView = contentView.findViewById(R.id.weFriendImg)
        weFriendImg.setOnClickListener {
            sendToWeFriend()
        }

        val cancelTv: TextView = contentView.findViewById(R.id.cancelTv)
        cancelTv.setOnClickListener {
            // Cancel dismisses only for an Activity context.
            if (context is Activity) {
                dismiss()
            }
        }
    }

    fun show(contentView: View) {
        showAtLocation(
            contentView,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0,
            0
        )
        // Lowers the activity window's alpha to 0.5 so the screen behind the sheet looks dimmed; a
        // non-Activity context skips this.
        if (context is Activity) {
            val lp = context.window.attributes
            lp.alpha = 0.5f
            context.window.attributes = lp
        }
    }


}
