/*
 * Shows the terms screen that LauncherActivity opens until the user accepts. The body text ends
 * with two tappable, coloured, non-underlined links that open the service agreement and the
 * privacy policy in WebActivity. Agreeing opens the login screen, initialises the Aliyun and
 * analytics SDKs and stores KEY_SERVICE_AGREE, so later launches skip this screen. Declining shows
 * a dialog: its cancel button ends the whole process, while its OK label invites the user to agree
 * instead.
 */
package com.torvitor.pins_assistant.ui.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Process
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.ali.AliyunSdk
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.common.WebActivity
import com.torvitor.pins_assistant.app.shence.SensorData
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.view.AlertDialog

/**
 * 隐私政策页面
 */
class PrivatePolicyActivity : BaseActivity() {


    override fun getLayoutRes(): Int {
        return R.layout.activity_private_policy
    }

    override fun initView() {
        setText()
        findViewById<Button>(R.id.btn_agree).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            // The Aliyun and analytics SDKs are initialised here only once the user agrees. The
            // flag saved next makes LauncherActivity skip this screen on later starts.
            initSdk()
            SpTools.saveProp("KEY_SERVICE_AGREE", true)
            finish()
        }
        findViewById<Button>(R.id.btn_dissagree).setOnClickListener {
            val dialog = AlertDialog.showDialog(
                this as Activity,
                "您需要同意相关政策条款方可使用本软件",
                { true },
                true
            )
            // The cancel action kills the process and exits the VM rather than just finishing the
            // activity, so no part of the app stays running without consent.
            dialog.setOnCancelListener(View.OnClickListener {
                Process.killProcess(Process.myPid())
                System.exit(0)
            })
            dialog.setOkLabel("去同意")
            dialog.setBtnCancelLabel("不同意并退出")
        }
    }

    private fun initSdk() {
        //阿里云SDK
        AliyunSdk.init(application)
        //神策数据统计
        SensorData.initSensorData()
    }

    private fun setText() {
        // The message is built in order: the base string, the agreement link, the connector, the
        // policy link and a closing full stop.
        val ss = SpannableStringBuilder(getString(R.string.main_private))
        val privateAgreement: SpannableString =
            SpannableString(getString(R.string.service_agreement))
        // Each link gets two spans over its full length: a ClickableSpan that opens the document
        // and a ForegroundColorSpan that sets the text colour.
        privateAgreement.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(
                    mActivity as Activity,
                    "https://protocol-res.example/html/protocol/protocol_service_assistant_1_0_0.html",
                    "服务协议"
                )
            }

            // Keeps the default ClickableSpan drawing but turns off its underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 0, privateAgreement.length, 0)
        privateAgreement.setSpan(
            ForegroundColorSpan(Color.parseColor("#4F86F8")),
            0, privateAgreement.length, 0
        )
        ss.append(privateAgreement)
        ss.append("和")
        val privatePolicy: SpannableString =
            SpannableString(getString(R.string.private_policy))
        // Same construction as the agreement link, pointing to the privacy policy page.
        privatePolicy.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(
                    mActivity as Activity,
                    "https://protocol-res.example/html/protocol/protocol_privacy_policy_assistant.html",
                    "隐私政策"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 0, privatePolicy.length, 0)
        privatePolicy.setSpan(
            ForegroundColorSpan(Color.parseColor("#4F86F8")),
            0, privatePolicy.length, 0
        )
        ss.append(privatePolicy)
        ss.append("。")
        // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the links
        // would show but do nothing.
        findViewById<TextView>(R.id.tv_detail).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(R.id.tv_detail).setText(ss)
        // Sets the highlight colour from a resource, which controls the background drawn behind a
        // link while it is pressed.
        findViewById<TextView>(R.id.tv_detail).setHighlightColor(ContextCompat.getColor(getApplicationContext(), R.color.C_00000000))
    }
}
