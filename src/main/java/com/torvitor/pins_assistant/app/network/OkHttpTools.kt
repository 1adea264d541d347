/*
 * Builds the one OkHttpClient that all Retrofit services share. Each request first gets common
 * headers. A body-level logger then inspects every logged line, and any JSON line whose error_code
 * is 506 or 503 opens the login screen. The errorCode field is shared by all calls and stops a run
 * of such replies from opening that screen more than once.
 */
package com.torvitor.pins_assistant.app.network

import android.content.ComponentName
import android.content.Intent
import com.torvitor.base_common.utils.SystemTools
import com.torvitor.pins_assistant.app.network.interceptors.HeaderInterceptor
import com.torvitor.pins_assistant.app.network.networkNew.OkHttpTools1
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.getDeviceId
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object OkHttpTools {
    val LINE_SEPARATOR = System.getProperty("line.separator")
    private const val HTTP_CONNECT_TIMEOUT: Long = 10 * 1000L
    /**
     * Last error code the logger saw. While it is 506 or 503, further login redirects are held
     * back until a reply with another code is logged.
     */
    var errorCode = 0
    /**
     * True when the stored code is neither 506 nor 503, meaning a redirect may still be fired.
     */
    private fun ErrorCode(errorCode: Int): Boolean {
        return errorCode != 506 && errorCode != 503
    }

    private val headerInterceptor: HeaderInterceptor = object : HeaderInterceptor() {
        override fun getHeader(): Map<String, String> {
            val headMap = HashMap<String, String>()
            headMap["Content-Type"] = "application/json"
            headMap["pins-source"] = "3"
            headMap["pins-app-version"] = "1.4.16.2025.08.11"
            headMap["pins-timestamp"] = System.currentTimeMillis().toString()
            headMap["pins-device"] = getDeviceId()
            // Authorization is sent only once a token has been stored, and its value is passed on
            // exactly as stored.
            if (SpTools.contains("KEY_AUTHORIZATION")) {
                val authToken = SpTools.getString("KEY_AUTHORIZATION")
                headMap["Authorization"] = authToken
            }
            if (SysUtils.isLogin()) {
                val userId = SpTools.getString("KEY_USER_ID")
                headMap["canaryFlag"] = userId
            }
            return headMap
        }
    }

    val okHttpClient = OkHttpClient.Builder().apply {
        // This is added before the logger, so the request the logger sees already carries these
        // headers.
        addInterceptor(headerInterceptor)
        connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        readTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        writeTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        protocols(listOf(Protocol.HTTP_1_1))
        OkHttpTools1.setSSL(this)
        addInterceptor(HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                val context = SystemTools.getApplication()
                // Only lines that mention data or status_code are parsed. Header lines and other
                // non-JSON text make the JSONObject constructor throw and are ignored, as is an
                // error_code that is not an Int.
                if (message.contains("data") or message.contains("status_code")) {
                    val messageObject: JSONObject
                    try {
                        messageObject = JSONObject(message)
                        if (ErrorCode(errorCode)) {
                            // Token expired or kicked out: jump to the login screen once
                            if (messageObject["error_code"] as Int == 506 || messageObject["error_code"] as Int == 503) {
                                // Example: with 0 stored, a reply of 506 stores 506 and starts
                                // LoginActivity. A second 506 takes the else branch and opens
                                // nothing. A later 0 resets the field and re-arms the redirect.
                                errorCode = messageObject["error_code"] as Int
                                val intent = Intent()
                                // NEW_TASK is needed because the application context, not an
                                // activity, starts the screen.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.putExtra("pins_token_assistant", true)
                                val cn = ComponentName(
                                    context.packageName,
                                    "com.torvitor.pins_assistant.ui.login.LoginActivity"
                                )
                                intent.component = cn
                                context.startActivity(intent)
                            }
                        } else {
                            errorCode = messageObject["error_code"] as Int
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY))


    }.build()

}
