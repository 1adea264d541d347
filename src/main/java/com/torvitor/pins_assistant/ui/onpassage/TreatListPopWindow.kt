/*
 * Shows a full-screen dialog-like popup explaining what inviting a patient by phone will do, and
 * previews the SMS text built from doctor_name and patient_tel. type picks the first paragraph.
 * Values 0 and 1 show the same texts, and any other value shows a message with a highlighted
 * phrase. Tapping the backdrop or the close icon dismisses the popup. The button and the URL text
 * only forward to callbacks that the caller assigns after construction.
 */
package com.torvitor.pins_assistant.ui.onpassage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.fromHtml
import com.torvitor.pins_assistant.ui.history.OnSelectTypeListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * type is also passed back through mBtnListener, so the caller knows which case was confirmed.
 */
class TreatListPopWindow(
    mContext: Context,
    val type: Int,
    val patient_tel: String,
    val doctor_name: String
) :
    PopupWindow(), View.OnClickListener {
    var mCloseImg: ImageView? = null
    var mText1Tv: TextView? = null
    var mText2Tv: TextView? = null
    var mUrlTv: TextView? = null
    var mBtnTv: TextView? = null
    /**
     * The button callback receives type and the URL callback receives the URL text; both do
     * nothing while null.
     */
    var mBtnListener: ((Int) -> Unit)? = null
    var mUrlListener: ((String) -> Unit)? = null
    var mOnSelectTypeListener: OnSelectTypeListener? = null

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_sale_on_passage, null)

        val mBackCl = view.findViewById<ConstraintLayout>(R.id.mBackCl)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        // Outside taps are turned off, and since the window fills the screen, the backdrop click
        // handler below does the dismissing.
        isOutsideTouchable = false
        isTouchable = true
        mCloseImg = view.findViewById(R.id.mCloseImg)
        mText1Tv = view.findViewById(R.id.mText1Tv)
        mText2Tv = view.findViewById(R.id.mText2Tv)
        mUrlTv = view.findViewById(R.id.mUrlTv)
        mBtnTv = view.findViewById(R.id.mBtnTv)

        val str1 = "根据该患者的手机号判断，该患者还未进入平台，将会为该患者关注您，并发送短信邀请该患者进入平台。"

        when (type) {
            0 -> {
                mText1Tv?.text = str1
                val str2 = "您好，我是康达健康的医助人员${doctor_name}，邀请您使用${patient_tel}手机号登录康达健康App，您可以在“个人中心”-“我的医生助理”中找到我，我将为您提供专业的就诊咨询服务。"
                mText2Tv?.text = str2
            }

            1 -> {
                mText1Tv?.text = str1
                val str2 = "您好，我是康达健康的医助人员${doctor_name}，邀请您使用${patient_tel}手机号登录康达健康App，您可以在“个人中心”-“我的医生助理”中找到我，我将为您提供专业的就诊咨询服务。"
                mText2Tv?.text = str2
            }

            else -> {
                // Only this branch runs fromHtml, which colours the highlighted phrase.
                mText1Tv?.text =
                    "根据该患者的手机号判断，该患者已是平台用户但还<font color = '#39CEAE'>未关注</font>您，将会为该患者关注您，并发送短信通知该患者。".fromHtml()
                val str2 = "您好，我是康达健康的医助人员${doctor_name}，邀请您使用${patient_tel}手机号登录康达健康App，您可以在“个人中心”-“我的医生助理”中找到我，我将为您提供专业的就诊咨询服务。"
                mText2Tv?.text = str2

            }
        }

        mBackCl.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mCloseImg?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The button does not dismiss the popup; mBtnListener must call dismiss() if the popup
        // should close.
        mBtnTv?.setOnClickListener {
            mBtnListener?.invoke(type)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mUrlTv?.setOnClickListener {
            // This sends whatever text mUrlTv is showing, because this class never sets that text
            // itself.
            mUrlListener?.invoke(mUrlTv?.text.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
