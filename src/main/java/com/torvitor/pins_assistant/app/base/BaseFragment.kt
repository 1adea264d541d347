/*
 * Base fragment that mirrors the activity base: it inflates getLayoutRes, then, once the view
 * exists, runs initView, initData and the view-model state observer and marks itself built.
 * Request states show or hide the progress dialog, and error states become a dialog, a toast or a
 * throttled toast. Unlike the activity, it does not check network availability before handling an
 * error. Lifecycle and visibility callbacks are also forwarded to the analytics auto-track helper.
 */
package com.torvitor.pins_assistant.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.toast
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.app.view.CustomProgressDialog
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

abstract class BaseFragment : Fragment() {
    private val TIME: Long = 3000
    private var lastTime: Long = 0
    lateinit var customProgressDialog: CustomProgressDialog
    /**
     * Becomes true only after onViewCreated has finished the init steps, and nothing in this class
     * resets it.
     */
    var mIsBuild = false
    lateinit var mUserId: String
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The host activity must be a BaseActivity, otherwise the cast throws ClassCastException;
        // the dialog is rebuilt each time the view is created.
        customProgressDialog = CustomProgressDialog(activity as BaseActivity)
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The user id is read again on each view creation, so it reflects the login state at that
        // moment.
        mUserId = SpTools.getString("KEY_USER_ID") ?: ""
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not stack a second observer.
        initViewModelAction()
        mIsBuild = true
        // Reported to the tracker only after the base init steps have run.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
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


    private fun initViewModelAction() {
        val viewModel = getViewModel()
        if (viewModel != null) {
            viewModel.mStateLiveData.observe(viewLifecycleOwner) {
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
                        if (it.errorCode == 506) {
                            // 错误码 506 不提示
                            return@observe
                        }
                        // Same order as the activity: level 2 with a non-empty message opens a
                        // dialog, level 1 toasts it, and anything else reaches the throttled
                        // fallback.
                        if (it.errorLevel == 2) {
                            if (!it.message.isNullOrEmpty()) {
                                AlertDialog.showDialog(activity, it.message!!)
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
                            // Every error with a message restarts the 3000 ms window, whether or
                            // not it was shown, so a steady stream of errors under 3 s apart shows
                            // only the first.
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

    fun cancelRequest() {

    }

    /**
     * Hide, pause, resume and user-visible-hint changes are each passed to the tracker after the
     * framework has handled them.
     */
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


}
