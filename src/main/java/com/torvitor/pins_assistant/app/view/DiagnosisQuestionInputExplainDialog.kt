/*
 * Full-screen, non-cancelable DialogFragment that builds a plain Dialog around an inflated layout
 * showing an optional title, a toggleable content text and a WebView. onCreateDialog creates the
 * window, and getDialogView fills the three lateinit views and wires the close buttons. The
 * WebView loads url and keeps every followed link inside itself. The lifecycle overrides at the
 * end only forward each event to FragmentTrackHelper after calling super.
 */
package com.torvitor.pins_assistant.app.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.PinsLog
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

/**
 * Full-screen dialog showing an optional title, optional explanatory text and the page at url. It
 * closes only through cancel or mBack. The three values are kept in the arguments, so the dialog
 * the system rebuilds (through the no-argument constructor) has them too.
 */
class DiagnosisQuestionInputExplainDialog() : DialogFragment() {
    @JvmOverloads constructor(url: String, mTitle: String?, showContent: Boolean = true) : this() {
        arguments = bundleOf("url" to url, "title" to mTitle, "show_content" to showContent)
    }
    /**
     * requireArguments throws if no arguments were set, and !! throws if the url key is missing or
     * null.
     */
    val url: String get() = requireArguments().getString("url")!!
    val mTitle: String? get() = requireArguments().getString("title")
    /**
     * The setter writes into the same arguments Bundle, so a changed value is still there when the
     * dialog is rebuilt.
     */
    var showContent: Boolean
        get() = requireArguments().getBoolean("show_content")
        set(value) = requireArguments().putBoolean("show_content", value)
    /**
     * These three views are assigned only in getDialogView; reading them before onCreateDialog
     * runs throws UninitializedPropertyAccessException.
     */
    lateinit var mTitleTv: TextView
    lateinit var webView: WebView
    lateinit var mBack: ConstraintLayout
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // With no attached context, mDialog stays null, and the !! on return then throws.
        var mDialog: Dialog? = if (context != null) Dialog(context!!) else null
        mDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = getDialogView()
        mDialog?.setContentView(view)
        mDialog?.setCanceledOnTouchOutside(false)
        // Together with setCanceledOnTouchOutside(false), this blocks back-press and outside-touch
        // cancelling, so only the cancel button and mBack close the dialog.
        isCancelable = false
        mDialog?.window?.let {
            it.setBackgroundDrawableResource(R.color.C_transparent)
            // Removing the decor view's default padding lets the MATCH_PARENT size below fill the
            // whole screen edge to edge.
            it.decorView.setPadding(0, 0, 0, 0)
            val lp: WindowManager.LayoutParams = it.attributes
            lp.gravity = Gravity.CENTER
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT

            it.attributes = lp
        }
        return mDialog!!
    }

    private fun getDialogView(): View {
        val view = LayoutInflater.from(context!!)
            .inflate(R.layout.dialog_diagnosis_question_explain, null)
        webView = view.findViewById(R.id.webView)
        mTitleTv = view.findViewById(R.id.mTitleTv)
        mBack = view.findViewById(R.id.mBack)
        val mContentTv: TextView = view.findViewById(R.id.mContentTv)
        val cancel = view.findViewById<Button>(R.id.cancel)

        // A null or empty title hides the title view with GONE, so it takes up no space.
        if (!mTitle.isNullOrEmpty()) {
            mTitleTv.text = mTitle
            mTitleTv.visibility = View.VISIBLE
        } else {
            mTitleTv.visibility = View.GONE
        }
        // Only visibility is set here; the text of mContentTv comes from the layout.
        if (showContent) {
            mContentTv.visibility = View.VISIBLE
        } else {
            mContentTv.visibility = View.GONE
        }
        cancel.setOnClickListener {
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mBack.setOnClickListener {
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from handling the navigation itself; the link is
            // loaded into the same view by hand instead. A null url loads nothing but is still
            // swallowed.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    // Each loadUrl in this class is preceded by JSHookAop.loadUrl with the same
                    // view and url, and the initial load below keeps that pairing.
                    if (view != null) JSHookAop.loadUrl(view, url)
                    view?.loadUrl(url)
                    PinsLog.log("本地url:$url")
                }
                return true
            }
        }


        JSHookAop.loadUrl(webView, url)

        // 加载一个网页
        webView.loadUrl(url)
        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
