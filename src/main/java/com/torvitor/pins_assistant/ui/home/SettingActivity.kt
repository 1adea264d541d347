/*
 * Settings screen whose rows open the user info, notice, privacy and service-agreement screens,
 * show a fixed version label and let the user log out. A manual update check is delegated to
 * AppUpdateDialog. Separately, build calls checkUpdate, which queries the update endpoint once and
 * shows or hides the mRedDot indicator based on the returned version code.
 */
package com.torvitor.pins_assistant.ui.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.common.WebActivity
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1
import com.torvitor.pins_assistant.app.utils.logout
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.view.AppUpdateDialog
import com.torvitor.pins_assistant.app.view.CommonBarLayout
import com.torvitor.pins_assistant.data.model.UpdateInfo
import com.torvitor.pins_assistant.data.network.JavaPinsDevApiService
import com.torvitor.pins_assistant.ui.setting.NoticeSettingActivity
import com.torvitor.pins_assistant.ui.setting.PrivateSettingActivity
import com.torvitor.pins_assistant.ui.setting.UserInfoActivity

class SettingActivity : BaseNewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Assigned in build before the check-update click listener is attached, so the listener always
     * sees it initialised.
     */
    lateinit var uploadDialog: AppUpdateDialog
    override fun build() {
        setTitle("设置")
        findViewById<CommonBarLayout>(R.id.user_info).setOnClickListener {
            startActivity(Intent(this, UserInfoActivity::class.java))
        }
        findViewById<CommonBarLayout>(R.id.mNotice).setOnClickListener {
            startActivity(Intent(this, NoticeSettingActivity::class.java))
        }
        findViewById<CommonBarLayout>(R.id.mServiceBar).setOnClickListener {
            WebActivity.start(this, "https://docs.example/html/protocol/protocol_service_assistant_1_0_0.html","服务协议")
        }
        findViewById<CommonBarLayout>(R.id.mPravateSetting).setOnClickListener {
            startActivity(Intent(context, PrivateSettingActivity::class.java))
        }
        // The version label is a literal string, not read from the installed package.
        findViewById<TextView>(R.id.mUpdateTv).setText("v1.4.16.2025.08.11")
        uploadDialog = AppUpdateDialog(context)
        findViewById<ConstraintLayout>(R.id.check_update).setOnClickListener {
            // The dialog runs its own check; checkUpdate below only drives the mRedDot indicator.
            uploadDialog.checkAppUpdate(true)
        }

        findViewById<TextView>(R.id.logout).setOnClickListener {
            logout(context, true, true)
        }

        // Runs once each time build runs, so the indicator reflects the server's answer at screen
        // creation.
        checkUpdate()
    }


    /**
     * Builds the request parameters, adding user_id only when SysUtils reports a logged-in user,
     * so a logged-out request carries just unique_identity. The call to getAppUpdateInfo is run
     * through ant with a Callback. Only onSuccess is overridden, so the indicator changes only
     * when a response arrives successfully.
     */
    private fun checkUpdate() {
        val paramMap = ParamMap()
        if (SysUtils.isLogin()) {
            paramMap.addParam("user_id", userId)
        }
        paramMap.addParam("unique_identity", "APP_UNIQUE_IDENTITY")
        ant.run(
            RetrofitTools1.createApi(JavaPinsDevApiService::class.java).getAppUpdateInfo(
                paramMap
            ),
            object : Callback<UpdateInfo>() {
                override fun onSuccess(t: UpdateInfo?) {
                    // The indicator shows only when version_code is present and getVersionCode()
                    // is greater than 37. For example, 38 shows it, while 37 or a null
                    // version_code hides it.
                    if (t?.version_code != null && 37 < t.getVersionCode()) {
                        findViewById<ImageView>(R.id.mRedDot).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.mRedDot).visibility = View.GONE
                    }
                }
            }
        )
    }
}
