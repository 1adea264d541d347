/*
 * Shows a splash screen with a transparent status bar, waits 1.5 seconds, then picks the next
 * screen. If the service terms were never accepted it opens the privacy-policy screen. Otherwise
 * it opens the main screen when logged in, or the login screen when not. Installation tracking
 * runs once per creation, alongside the delayed routing. The launcher finishes itself after
 * whichever screen it starts.
 */
package com.torvitor.pins_assistant.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.jaeger.library.StatusBarUtil
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.ui.home.MainActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class LauncherActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparent(this)
        setContentView(R.layout.activity_launcher)
        openApp()
        trackInstallation()
    }

    private fun openApp() {
        // The delay runs in lifecycleScope, so if the activity is destroyed within the 1.5 seconds
        // the coroutine is cancelled and no navigation happens.
        lifecycleScope.launch {
            delay(1500)
            if (SpTools.getBoolean("KEY_SERVICE_AGREE", false)) {
                if (SysUtils.isLogin()) {
                    val loginName = SpTools.getString("KEY_LOGIN_NAME")
                    // Identifies the returning user to the analytics SDK with the name saved at
                    // the last successful login.
                    SensorsDataAPI.sharedInstance().login(loginName)
                    startActivity(Intent(this@LauncherActivity, MainActivity::class.java))
                } else {
                    startActivity(Intent(this@LauncherActivity, LoginActivity::class.java))
                }
                finish()
            } else {
                startActivity(
                    Intent(
                        this@LauncherActivity,
                        PrivatePolicyActivity::class.java
                    )
                )
                finish()
            }
        }
    }

    private fun trackInstallation() {
        try {
            val properties = JSONObject()
            properties.put("DownloadChannel", SysUtils.getChannel())
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
