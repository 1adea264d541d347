/*
 * Shows a web page inside the app. start() puts a URL and an optional title into an Intent, and
 * initView() reads them back. initView() then sets the toolbar title and loads the URL into an
 * AgentWeb view placed in the layout's container. The toolbar's left icon closes the screen. After
 * the load has been requested, the WebView settings are changed to fit pages to the screen width
 * and to allow pinch zoom.
 */
package com.torvitor.pins_assistant.app.common

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.just.agentweb.AgentWeb
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.utils.PinsLog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class WebActivity : BaseActivity() {
    lateinit var mAgentWeb: AgentWeb
    /**
     * These start as empty strings, but initView replaces them with getStringExtra results, which
     * are null when the extra is missing, so both must be nullable.
     */
    var url: String? = ""
    var title: String? = ""
    override fun getLayoutRes(): Int = R.layout.activity_web
    override fun initView() {
        url = intent.getStringExtra(P_URL)
        title = intent.getStringExtra(P_TITLE)
    // This logs the raw URL, which can be null if start() was bypassed.
    PinsLog.log("本地url:" + url)

        val toolbarView = findViewById<View>(R.id.mToolbar)
        val titleTv = toolbarView.findViewById<TextView>(R.id.mTitleTv)
        // A null title, which is the default in start(), falls back to an empty string.
        titleTv.text = title ?: ""

        val backImg = toolbarView.findViewById<ImageView>(R.id.mLeftImg)
        backImg.setOnClickListener {
            finish()
            // The click is still reported to analytics after finish(), because finish() only
            // schedules the close and the rest of the listener keeps running.
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        // go(url) begins loading right away, so the zoom and viewport settings below are applied
        // after the load has already started.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(
                findViewById<ConstraintLayout>(R.id.containerCl),
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。

            .useDefaultIndicator()// 使用默认进度条
            .createAgentWeb()
            .ready()
            .go(url)

        //设置Web支持放大缩小
        val webSettings = mAgentWeb.agentWebSettings.webSettings
        webSettings.useWideViewPort = true//将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true// 缩放至屏幕的大小
        webSettings.builtInZoomControls = true//使用内置缩放控件
        webSettings.supportZoom = true//设置支持缩放
    }

    companion object {
        /**
         * These keys are shared by start() and initView(); renaming one side alone makes initView
         * read null.
         */
        const val P_URL = "P_URL"
        const val P_TITLE = "P_TITLE"
        //跳转
        fun start(context: Activity, url: String, title: String? = null) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(P_URL, url)
            // A null title is stored as a null extra and read back as null.
            intent.putExtra(P_TITLE, title)
            context.startActivity(intent)
        }
    }
}
