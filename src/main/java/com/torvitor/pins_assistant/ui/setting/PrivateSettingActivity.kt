/*
 * Privacy menu with two entries: one opens PermissionManagementActivity, and the other loads the
 * privacy policy page in WebActivity with the title 隐私政策.
 */
package com.torvitor.pins_assistant.ui.setting

import android.content.Intent
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.common.WebActivity
import com.torvitor.pins_assistant.app.utils.PinsLog
import com.torvitor.pins_assistant.app.view.CommonBarLayout

/**
 *  @Description:隐私设置
 */
class PrivateSettingActivity : BaseNewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_private_setting
    }

    override fun build() {
        setTitle("隐私")
        findViewById<CommonBarLayout>(R.id.mPermission).setOnClickListener {
            startActivity(Intent(this,PermissionManagementActivity::class.java))
        }
        findViewById<CommonBarLayout>(R.id.mPrivatePolicy).setOnClickListener {
            val url = "https://static.example/html/protocol/protocol_privacy_policy_assistant.html"
            WebActivity.start(this, url, "隐私政策")
            // Logs the policy URL after the web screen starts; the log has no effect on
            // navigation.
            PinsLog.log("本地url:$url")
        }
    }
}
