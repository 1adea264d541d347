/*
 * Full-screen transparent popup showing a doctor's avatar and name; tapping the WeChat icon shares
 * a link to that doctor's page to a WeChat session, then dismisses the popup. The init block does
 * all setup: it inflates the layout, builds the page URL from medicalId, doctorId and the remote
 * environment setting, fills the avatar and caption, and wires three click handlers. show anchors
 * the popup to a given view at the bottom centre.
 */
package com.torvitor.pins_assistant.app.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvitor.base_common.utils.SystemTools
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.config.Environment
import com.torvitor.pins_assistant.app.network.RemoteSettingUtils
import com.torvitor.pins_assistant.app.utils.Base64Utils
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.wxapi.WXEntryActivity

/**
 * 分享医生主页链接到微信的弹窗
 */
class ShareDoctorWindow(
    val context: Context,
    val doctorId: Int,
    val doctorName: String,
    val medicalId: Int,
    val faceUrl: String?
) :
    PopupWindow() {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.window_share_doctor, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // The window neither takes focus nor handles outside touches, so it closes only through
        // the share, close and root-layout handlers below.
        isFocusable = false
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // For example, medicalId 7 and doctorId 42 give "user_id=7&doc_id=42". This is passed
        // through Base64Utils.encode, and the result becomes the query string of the page URL.
        val originalStr = "user_id=${medicalId}&doc_id=${doctorId}"
        val md5Code = Base64Utils.encode(originalStr)

        val environment = RemoteSettingUtils.getEnvironment()
        // DevEnvironment selects the "dev" path segment and TestEnvironment selects "test"; every
        // other value, including an unrecognised one, falls back to "prod".
        val doctorPageUrl = "http://res.share-host.example/html/patient_qrcode_app/" +
                when (environment) {
                    Environment.DevEnvironment -> "dev"
                    Environment.TestEnvironment -> "test"
                    else -> "prod"
                } +
                "/doctor.html?" + md5Code

        val doctorLogoImg: ImageView = contentView.findViewById(R.id.doctorLogoImg)
        val tvMyDoctorName: TextView = contentView.findViewById(R.id.tv_my_doctor_name)
        // A null faceUrl is passed through, and the default doctor drawable is supplied as the
        // fallback image.
        ImageUtils.display(
            doctorLogoImg, faceUrl, R.drawable.icon_default_doctor
        )
        tvMyDoctorName.text = "点击打开此链接，关注${doctorName}医生"

        val weChatImg: ImageView = contentView.findViewById(R.id.weChatImg)
        weChatImg.setOnClickListener {
            // With no face URL, the share thumbnail is decoded from the default doctor drawable.
            // Otherwise initBitmap builds it from faceUrl via UiUtils.returnBitMap, and the result
            // must be ready before the share call runs.
            if (faceUrl.isNullOrEmpty()) {
                WXEntryActivity.shareToWeixinSession(
                    SystemTools.getApplication(),
                    "点击打开此链接，关注$doctorName".plus("医生"),
                    "持续为您提供优质医疗服务",
                    doctorPageUrl,
                    BitmapFactory.decodeResource(context.resources, R.drawable.icon_default_doctor)
                )
            } else {
                WXEntryActivity.shareToWeixinSession(
                    SystemTools.getApplication(),
                    "点击打开此链接，关注$doctorName".plus("医生"),
                    "持续为您提供优质医疗服务",
                    doctorPageUrl,
                    initBitmap(faceUrl)
                )
            }
            // The popup is dismissed after the share call in both branches.
            dismiss()
        }
        //关闭
        val icActionClose: ImageView = contentView.findViewById(R.id.icActionClose)
        icActionClose.setOnClickListener {
            // The close icon dismisses only when the window was built with an Activity context;
            // with any other context the tap does nothing.
            if (context is Activity) {
                dismiss()
            }
        }

        val windowShareDoctor: ConstraintLayout =
            contentView.findViewById(R.id.windowShareDoctor)
        // The root layout fills the whole window, so any tap that reaches it rather than a
        // clickable child dismisses the popup.
        windowShareDoctor.setOnClickListener {
            dismiss()
        }
    }

    private fun initBitmap(faceUrl: String): Bitmap {
        return UiUtils.returnBitMap(faceUrl)
    }


    /**
     * The parameter shadows the popup's contentView property and serves only as the anchor for
     * showAtLocation, with zero offsets.
     */
    fun show(contentView: View) {
        showAtLocation(
            contentView,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0,
            0
        )
    }


}
