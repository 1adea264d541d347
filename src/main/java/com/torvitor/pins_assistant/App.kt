/*
 * Sets up process-wide services when the application starts, in one fixed sequence inside
 * onCreate: debug tooling, system helpers, refresh-layout defaults, logging, activity counting,
 * the HTTP stack, consent-gated SDKs, IM, then the remote log store. The HTTP layer gets a header
 * interceptor whose getHeader builds a new map on each call from stored preferences, so login and
 * authorization changes reach later requests without re-initialising anything. getEnv maps the
 * remote-settings environment to the short name handed to the log store.
 */
package com.torvitor.pins_assistant

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import com.didichuxing.doraemonkit.DoraemonKit
import com.elvishew.xlog.printer.AndroidPrinter
import com.torvitor.pins_assistant.app.config.Environment
import com.torvitor.base_common.utils.SystemTools
import com.torvitor.base_log.log.LogRemormInfo
import com.torvitor.base_log.log.LogStorePrinter
import com.torvitor.base_oss.oss.PinsOssManager
import com.torvitor.pins_assistant.app.ali.AliyunSdk
import com.torvitor.pins_assistant.app.im.NIMInitManager
import com.torvitor.pins_assistant.app.network.RemoteSettingUtils
import com.torvitor.pins_assistant.app.network.interceptors.HeaderInterceptor
import com.torvitor.pins_assistant.app.network.networkNew.OkHttpTools1
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1
import com.torvitor.pins_assistant.app.shence.SensorData
import com.torvitor.pins_assistant.app.utils.PinsLog
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

class App : Application() {
    companion object {
        /**
         * Holds the running instance; it is lateinit, so reading it before onCreate assigns it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var application: App
    }


    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup step so the static reference is already valid while the
        // calls below run.
        application = this@App

        DoraemonKit.install(this)

        SystemTools.init(this)
        initRefresh()
        PinsLog.init("PINS_LOG", AndroidPrinter())
        ActivityCounter.init(this)
        initHttp()
        // Analytics and the Aliyun SDK start only once the service-agreement flag is stored as
        // true; when the flag is absent, the default false skips both for this launch.
        if (SpTools.getBoolean("KEY_SERVICE_AGREE", false)) {
            AliyunSdk.init(this)
            SensorData.initSensorData()

        }
        NIMInitManager.initIM(this)
        val cinfo = LogRemormInfo(
            "",
            "",
            "joinpins_android_assistant",
            "",
            "/PINS/PinsAssistant/alog/",
            "",
            "",
            ""
        )

        // The store printer is first given the app identifier and the log directory, then the app
        // version and the environment name from getEnv.
        LogStorePrinter.getInstance().setLogStorePrinter(cinfo)
        LogStorePrinter.getInstance()
            .setAppConfig("1.4.16.2025.08.11", getEnv())

        // Only a logged-in session attaches the stored user id and login name to the log store and
        // prepares the OSS manager with that id and the current request headers.
        if (SysUtils.isLogin()) {
            LogStorePrinter.getInstance().setUserConfig(
                SpTools.getString("KEY_USER_ID"),
                SpTools.getString("KEY_LOGIN_NAME"),
                ""
            )
            PinsOssManager.getInstance().prepare(
                SpTools.getString("KEY_USER_ID"),
                Environment.ProductionEnvironment,
                SysUtils.getHeader()
            )
        }

    }
    /**
     * Maps each of the three environment values to a short tag, for example TestEnvironment gives
     * "test"; the when is an expression, so it must cover every case to compile.
     */
    fun getEnv(): String {
        return when (RemoteSettingUtils.getEnvironment()){
            com.torvitor.pins_assistant.app.config.Environment.DevEnvironment -> "dev"
            com.torvitor.pins_assistant.app.config.Environment.TestEnvironment -> "test"
            com.torvitor.pins_assistant.app.config.Environment.ProductionEnvironment -> "prod"
        }
    }

    /**
     * Registers global default creators, so refresh layouts built afterwards get a Material header
     * and a ball-pulse footer, both tinted with the same color resource.
     */
    private fun initRefresh() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: RefreshLayout ->
            MaterialHeader(context)
                .setColorSchemeColors(ContextCompat.getColor(context, R.color.C_3072f6))
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->
            val ballPulseFooter = BallPulseFooter(context)
            ballPulseFooter.setNormalColor(ContextCompat.getColor(context, R.color.C_3072f6))
            ballPulseFooter.setAnimatingColor(ContextCompat.getColor(context, R.color.C_3072f6))
            ballPulseFooter
        }
    }


    /**
     * Initialises OkHttp with the header interceptor first, then Retrofit with the main URL taken
     * from remote settings.
     */
    fun initHttp() {
        OkHttpTools1.init(object : HeaderInterceptor() {
            override fun getHeader(): Map<String, String> {
                val map = HashMap<String, String>()
                map.put("Content-Type", "application/json")
                map["pins-source"] = "3"
                map["pins-app-version"] = "1.4.16.2025.08.11"
                // Computed inside getHeader, so each call stamps the current time rather than the
                // startup time.
                map["pins-timestamp"] = System.currentTimeMillis().toString()
                map["pins-device"] = SystemTools.getDeviceId()
                // Authorization is sent only when its key exists in preferences; canaryFlag
                // carries the user id only while logged in.
                if (SpTools.contains("KEY_AUTHORIZATION")) {
                    map["Authorization"] = SpTools.getString("KEY_AUTHORIZATION")
                }
                if (SysUtils.isLogin()) {
                    map["canaryFlag"] = SpTools.getString("KEY_USER_ID")
                }
                return map
            }
        })
        RetrofitTools1.init(RemoteSettingUtils.getMainUrl())
    }


}
