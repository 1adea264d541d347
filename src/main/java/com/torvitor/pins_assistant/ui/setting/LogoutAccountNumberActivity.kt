/*
 * Account deletion screen. It builds an agreement line whose appended tail opens the deletion
 * notice in WebActivity, and a delete button that asks for confirmation first. In the dialog the
 * cancel side is relabelled 确认注销. Its listener sends accountPatientDelete with doctor_id set to
 * userId through ant.run. The only path to clickLogout is that request's onSuccess.
 */
package com.torvitor.pins_assistant.ui.setting

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.common.WebActivity
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.utils.logout

/**
 *  @Description:注销账号
 */
class LogoutAccountNumberActivity : BaseNewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_logout_account_number
    }

    override fun build() {
        // agreeSpan starts with the plain system_logout_account text; the clickable agreement text
        // is appended after it.
        val agreeSpan = SpannableStringBuilder(getString(R.string.system_logout_account))
        setTitle("注销账号")
        val logoutClickableSpan: ClickableSpan =
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    val url = "https://static.example/html/protocol/protocol_account_notice.html"
                    WebActivity.start(this@LogoutAccountNumberActivity, url, "注销须知")
                }

                // Keeps the default link drawing but turns off the underline; the colour comes
                // from the ForegroundColorSpan set below.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }
        val hospitalAgreeSS = SpannableString(getString(R.string.logout_account_agreement))
        // Both spans cover the whole logout_account_agreement string, from 0 to its length, so a
        // tap anywhere on that part opens the notice.
        hospitalAgreeSS.setSpan(logoutClickableSpan, 0, hospitalAgreeSS.length, 0)
        hospitalAgreeSS.setSpan(
            ForegroundColorSpan(Color.parseColor("#4F86F8")),
            0,
            hospitalAgreeSS.length,
            0
        )
        agreeSpan.append(hospitalAgreeSS)
        // The ClickableSpan only receives taps once LinkMovementMethod is set on the TextView.
        findViewById<TextView>(R.id.mTextAgreement).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.mTextAgreement).text = agreeSpan
        // A transparent highlight stops the tapped span from flashing a background colour.
        findViewById<TextView>(R.id.mTextAgreement).highlightColor =
            ContextCompat.getColor(applicationContext, R.color.C_transparent)
        findViewById<TextView>(R.id.mBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.mLogoutAccount).setOnClickListener {
            val dialog = AlertDialog.showDialog(context,"注销后无法恢复，请谨慎操作")
            // The cancel button is labelled as the confirmation and performs the deletion
            dialog.setOnCancelListener{ _: View ->
                ant.run(apiService.accountPatientDelete(ParamMap().addParam("doctor_id",userId)), object : Callback<Any>(){
                    // onSuccess is the only override, so nothing in this screen reacts to a failed
                    // delete request.
                    override fun onSuccess(data: Any) {
                        clickLogout()
                    }

                })

            }
            // Labels are set after showDialog returns. showCancelButton(true) makes the confirming
            // button visible; without it the user could not trigger the deletion.
            dialog.setOkLabel("我再想想")
            dialog.setBtnCancelLabel("确认注销")
            dialog.showCancelButton(true)
        }
    }
    fun clickLogout(){
        // Passes context and two true flags to the shared logout helper.
        logout(context, true, true)
    }
}
