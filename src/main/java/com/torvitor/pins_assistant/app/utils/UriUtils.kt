/*
 * Turns deep-link strings into navigation. parseUri accepts schemes containing joinpins4Assistant
 * and opens only browser links in WebActivity. parseMainUri accepts the native scheme, adds the
 * online doctor list page, and reports through its result whether the link was handled. Both can
 * require login through should_check_login.
 */
package com.torvitor.pins_assistant.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torvitor.pins_assistant.app.common.WebActivity
import com.torvitor.pins_assistant.ui.home.AppointmentOnlineDoctorListActivity

object UriUtils {


    fun parseUri(context: Context?, uriString: String?, needIntentAddNewTask: Boolean = false) {
        if(uriString == null) {
            return
        }
        try {
            val uri = Uri.parse(uriString)
            val scheme = uri.scheme
            // This is a contains check, so any scheme that includes this text passes.
            if(scheme.isNullOrEmpty() || !scheme.contains("joinpins4Assistant")) {
                return
            }
            val shouldCheckLogin = uri.getQueryParameter("should_check_login")
            // A non-numeric value makes toInt throw, which is caught below and shown as a toast. A
            // missing login ends the call silently.
            if(shouldCheckLogin != null && shouldCheckLogin.toInt() == 1) {
                if(!SysUtils.isLogin()) {
                    return
                }
            }

            when(uri.authority) {
                "browser" -> {
                    val url = uri.getQueryParameter("h5")
                    if(url != null) {
                        // This drops the first and last characters, so a value wrapped as [abc]
                        // opens abc. Values shorter than two characters throw and reach the catch.
                        val openUrl = url.substring(1, url.length - 1)
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("P_URL", openUrl)
                        intent.putExtra("P_TITLE", uri.getQueryParameter("title"))
                        if(needIntentAddNewTask) {
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context?.startActivity(intent)
                    }

                }
            }


        } catch (e: Exception) {
            UiUtils.showToast(context, "url参数配置不正确")
            return
        }
    }

    /**
     * This returns true when a native link was consumed, and false for other schemes, for unknown
     * authorities or on errors.
     */
    fun parseMainUri(context: Context?, activity: Activity?, uriString: String?, needIntentAddNewTask: Boolean = false): Boolean {
        if(uriString == null) {
            return false
        }
        try {
            val uri = Uri.parse(uriString)
            if(uri.scheme != "native") {
                return false
            }
            val shouldCheckLogin = uri.getQueryParameter("should_check_login")
            if(shouldCheckLogin != null && shouldCheckLogin.toInt() == 1) {
                if(!SysUtils.isLogin()) {
                    // A link that needs login is still reported as handled, even though nothing is
                    // opened.
                    return true
                }
            }

            when(uri.authority) {
                "page_to_my_online_doctor_list" -> {
                    context?.let {
                        AppointmentOnlineDoctorListActivity.start(it)
                    }
                }
                "browser" -> {
                    val url = uri.getQueryParameter("h5")
                    if(url != null) {
                        val openUrl = url.substring(1, url.length - 1)
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("P_URL", openUrl)
                        intent.putExtra("P_TITLE", uri.getQueryParameter("title"))
                        if(needIntentAddNewTask) {
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context?.startActivity(intent)
                    }

                }
                else -> return false
            }
            return true

        } catch (e: Exception) {
            // Parse failures here are reported as not handled, and unlike parseUri no toast is
            // shown.
            return false
        }
    }

}
