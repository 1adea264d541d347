/*
 * Shows whether the app's notifications are enabled, and opens the system app-details page when
 * the row is tapped. The status is read in onResume, so coming back from system settings refreshes
 * the label. The label reads 已同意 in grey when notifications are on and 去打开 in blue when they are
 * off.
 */
package com.torvitor.pins_assistant.ui.setting

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity

/**
 *  @Description:消息通知设置
 */
class NoticeSettingActivity :BaseNewActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_notice_setting
    }

    override fun build() {
        setTitle("消息通知设置")
        findViewById<ConstraintLayout>(R.id.mNotice).setOnClickListener {
            toAppInfo()
        }
    }
    private fun toAppInfo(){
        val intent = Intent()
        // APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's own page in system
        // settings, where notifications can be switched.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
    }
    override fun onResume() {
        super.onResume()
        initNotice()
    }
    private fun initNotice(){
        // areNotificationsEnabled reflects the app-level switch at the time of the call, which is
        // why it is read again on every resume.
        val notification = NotificationManagerCompat.from(this);
        val areNotificationsEnabled = notification.areNotificationsEnabled()
        if (areNotificationsEnabled) {
            findViewById<TextView>(R.id.mAgreeTv).text = "已同意"
            findViewById<TextView>(R.id.mAgreeTv).setTextColor(Color.parseColor("#626466"))
        } else {
            findViewById<TextView>(R.id.mAgreeTv).text = "去打开"
            findViewById<TextView>(R.id.mAgreeTv).setTextColor(Color.parseColor("#3072F6"))
        }
    }
}
