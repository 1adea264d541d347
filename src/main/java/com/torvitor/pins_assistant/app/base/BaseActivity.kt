/*
 * Base screen class that fixes the creation order for subclasses and turns a view model's request
 * state into loading dialogs and error messages. onCreate reads the stored user id, builds the
 * progress dialog, sets the layout from getLayoutRes, then calls initView, initData and finally
 * initViewModelAction. When getViewModel returns a view model, its state LiveData drives
 * showLoading and dismissLoading, and errors appear as a dialog, a toast or a throttled toast
 * depending on their level.
 */
package com.torvitor.pins_assistant.app.base

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import anet.channel.util.Utils
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.toast
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.app.view.CustomProgressDialog
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Minimum gap in milliseconds between two fallback error toasts; lastTime holds the time of
     * the last fallback error seen.
     */
    private val TIME: Long = 3000
    lateinit var mUserId: String
    private var lastTime: Long = 0
    lateinit var customProgressDialog: CustomProgressDialog
    lateinit var mActivity: AppCompatActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        mUserId = SpTools.getString("KEY_USER_ID") ?: ""
        // mActivity is set before the dialog is built because the dialog takes it as its context.
        mActivity = this@BaseActivity
        customProgressDialog = CustomProgressDialog(mActivity)
        super.onCreate(savedInstanceState)
        // The layout is set before initView so subclasses can look up their views there.
        setContentView(getLayoutRes())
        initView()
        initData()

        initViewModelAction()
    }

    open fun showLoading() {
        customProgressDialog.show()
    }

    open fun dismissLoading() {
        customProgressDialog.dismiss()
    }

    abstract fun getLayoutRes(): Int
    abstract fun initView()
    open fun initData() {}
    open fun getViewModel(): BaseViewModel? {
        return null
    }

    /**
     * Does nothing when getViewModel returns null; otherwise the observer is bound to this
     * activity's lifecycle.
     */
    private fun initViewModelAction() {
        val viewModel = getViewModel()
        if (viewModel != null) {
            viewModel.mStateLiveData.observe(this) { it ->
                when (it) {
                    is RequestState -> {
                        if (it.showProcess) {
                            showLoading()
                        }
                    }
                    SuccessState -> {
                        dismissLoading()
                    }
                    is ErrorState -> {
                        dismissLoading()
                        // Having no connection takes priority over every other error: the offline
                        // toast is shown and the error's own message is dropped.
                        if (!NetworkUtils.isNetworkAvailable(mActivity)) {

                            toast("连接不到网络，请检查网络后重试")
                            return@observe
                        }
                        if (it.errorCode == 506) {
                            // 错误码 506 不提示
                            return@observe
                        }
                        // Level 2 with a non-empty message opens a dialog and level 1 shows a
                        // plain toast; any other level, or these levels without a message, falls
                        // through to the throttled toast, where a null message shows nothing.
                        if (it.errorLevel == 2) {
                            if (!it.message.isNullOrEmpty()) {
                                AlertDialog.showDialog(mActivity, it.message!!)
                                return@observe
                            }
                        }
                        if (it.errorLevel == 1) {
                            if (!it.message.isNullOrEmpty()) {
                                toast(it.message!!)
                                return@observe
                            }
                        }


                        it.message?.let { message ->

                            val nowTime = System.currentTimeMillis()
                            // lastTime is updated even when the toast is skipped, so errors 2000
                            // ms apart keep resetting the window: the first shows, those at +2000
                            // and +4000 do not, and one at +7500 does.
                            if (nowTime - lastTime > TIME) {
                                toast(message)
                            }
                            lastTime = nowTime
                        }

                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * color is a color resource id that is resolved before being applied; below API 23 the call
     * does nothing.
     */
    open fun setStatusBarBgColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(Utils.context, color)
        }
    }

    fun cancelRequest() {

    }


}
