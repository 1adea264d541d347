/*
 * Collects a user name and password and checks that both are filled and the agreement toggle is
 * selected. It then asks LoginViewModel to log in. On each emitted result it saves the session to
 * SpTools, sets up analytics, logging, IM, push and OSS, and opens the main screen. When started
 * with the pins_token_assistant extra it first calls logout, so this screen also serves as the
 * landing point after a forced logout. The last used name and the agreement state are restored
 * from SpTools, so they carry over between sessions.
 */
package com.torvitor.pins_assistant.ui.login

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.uikit.api.NimUIKit
import com.torvitor.pins_assistant.app.config.Environment
import com.torvitor.base_log.log.LogStorePrinter
import com.torvitor.base_oss.oss.PinsOssManager
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.ali.PushServiceSetting
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.common.WebActivity
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.Md5
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.logout
import com.torvitor.pins_assistant.app.utils.toast
import com.torvitor.pins_assistant.ui.home.MainActivity
import com.torvitor.pins_assistant.vm.login.LoginViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class LoginActivity : BaseActivity() {

    private val mViewModel: LoginViewModel by viewModels()

    /**
     * Read from the launch intent in initView; true means the current session is cleared before
     * the form is shown.
     */
    var pins_token_assistant = false

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        pins_token_assistant = intent.getBooleanExtra("pins_token_assistant", false)
        if (pins_token_assistant) {
            logout(mActivity as Context, true, false)
        }
        //用户名本地记住
        if (SpTools.contains("KEY_LOGIN_NAME")) {
            findViewById<TextInputEditText>(R.id.mNameEt).setText(SpTools.getString("KEY_LOGIN_NAME"))
        }
        //隐私协议本地记住
        if (SpTools.getBoolean("KET_SELECT_AGREE", false)) {
            findViewById<Button>(R.id.mAgreeBt).isSelected = true
        }
        //用户协议
        findViewById<TextView>(R.id.mProtocolTv).setOnClickListener {
            WebActivity.start(
                mActivity as Activity,
                "https://protocol-res.example/html/protocol/protocol_service_assistant_1_0_0.html",
                "服务协议"
            )
        }

        //隐私政策
        findViewById<TextView>(R.id.mPrivacyTv).setOnClickListener {
            WebActivity.start(
                mActivity as Activity,
                "https://protocol-res.example/html/protocol/protocol_privacy_policy_assistant.html",
                "隐私政策"
            )
        }
        // Agreement is held only as the button's selected state. The login handler reads it, and
        // it is written to SpTools only after a successful login.
        findViewById<Button>(R.id.mAgreeBt).setOnClickListener {
            findViewById<Button>(R.id.mAgreeBt).isSelected = !findViewById<Button>(R.id.mAgreeBt).isSelected
        }
        findViewById<Button>(R.id.mLoginBt).setOnClickListener {
            val name = findViewById<TextInputEditText>(R.id.mNameEt).text.toString()
            val passwd = findViewById<TextInputEditText>(R.id.mPasswordEt).text.toString()
            // Checks run in the order name, password, agreement and stop at the first failure. A
            // field's error is cleared once it passes, so at most one field error shows at a time.
            if (name.isEmpty()) {
                findViewById<TextInputLayout>(R.id.mTelephoneLayout).error = "请输入用户名！"
                findViewById<TextInputEditText>(R.id.mNameEt).requestFocus()
                return@setOnClickListener
            } else {
                findViewById<TextInputLayout>(R.id.mTelephoneLayout).error = null
            }
            if (passwd.isEmpty()) {
                findViewById<TextInputLayout>(R.id.mPasswordLayout).error = "请输入密码！"
                findViewById<TextInputEditText>(R.id.mPasswordEt).requestFocus()
                return@setOnClickListener
            } else {
                findViewById<TextInputLayout>(R.id.mPasswordLayout).error = null
            }
            if (!findViewById<Button>(R.id.mAgreeBt).isSelected) {
                toast(this@LoginActivity, "请先阅读并同意服务协议和隐私政策")
                return@setOnClickListener
            }
            // First two characters of the name (or the whole name and a space) followed by the password
            val namePassword = if (name.length < 2) {
                "$name $passwd"
            } else {
                "${name.subSequence(0, 2)}$passwd"
            }
            // Example: name "zhang" with password "pw" gives namePassword "zhpw", and a one-letter
            // name "z" gives "z pw". The password itself is sent as its MD5 from Md5.toMd5.
            mViewModel.login(
                name,
                Md5.toMd5(passwd), namePassword
            ).observe(
                this@LoginActivity as LifecycleOwner
            ) { loginBean ->
                SpTools.saveProp("KEY_LOGIN_INFO", JsonTools.toString(loginBean))
                // The token, doctor id, level id and IM id from the response are stored under
                // separate SpTools keys, next to the whole bean as JSON.
                SpTools.saveProp("KEY_AUTHORIZATION", loginBean.token)
                SpTools.saveProp("KEY_USER_ID", loginBean.doctor_id)
                SpTools.saveProp("KAY_LEVEL_ID", loginBean.level_id)
                // This saved name is what initView prefills and what LauncherActivity reports to
                // analytics on the next start.
                SpTools.saveProp("KEY_LOGIN_NAME", name)
                SpTools.saveProp("KEY_IM_ID", loginBean.im_id)
                SensorsDataAPI.sharedInstance().login(name)
                // The IM id is read back from SpTools after being saved. setDebugSuffix turns it
                // into the single account string given to both NimUIKit and AVChatKit.
                val imId = SpTools.getString("KEY_IM_ID")
                val account = SysUtils.setDebugSuffix(imId)
                LogStorePrinter.getInstance()
                    .setUserConfig(loginBean.doctor_id, name, "")
                NimUIKit.setAccount(account)
                AVChatKit.setAccount(account)
                PushServiceSetting.bindAccount()
                toast(this@LoginActivity, "登录成功")
                SysUtils.userSignTag(this@LoginActivity)
                // OSS is prepared with the doctor id, the production environment and the header
                // returned by SysUtils.getHeader.
                PinsOssManager.getInstance().prepare(
                    loginBean.doctor_id, Environment.ProductionEnvironment,
                    SysUtils.getHeader()
                )
                // The agreement toggle is remembered only after a successful login, and the check
                // in initView restores it.
                SpTools.saveProp("KET_SELECT_AGREE", true)
                Intent(mActivity as Context, MainActivity::class.java).run {
                    startActivity(this)
                }
                // Finishing takes the login screen off the back stack, so pressing back on the
                // main screen does not return here.
                finish()
            }
        }
    }
}
