/*
 * Hosts the four main tabs in one container. initView starts the IM login, creates or recovers one
 * fragment per tab, adds the missing ones under fixed tags, and wires each tab view to selectTab.
 * It then opens the first tab and binds the unread badge to MainViewModel. tabTags, tabIds and the
 * creation order in the when block share one index, so a tab's tag, view and fragment must stay at
 * the same position in all three.
 */
package com.torvitor.pins_assistant.ui.home

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.vm.home.MainViewModel

/**
 * Tab host: 工作台, 患者, 消息, 我的. All four fragments are added once and shown/hidden, so
 * each keeps its state and the message tab keeps its badge up to date.
 */
class MainActivity : BaseActivity() {

    val mViewModel by viewModels<MainViewModel>()

    private val tabTags = arrayOf("workSpace", "patient", "message", "myInfo")
    private val tabIds = intArrayOf(R.id.mWorkSpaceTab, R.id.mPatientTab, R.id.mMessageTab, R.id.mMyTab)
    private lateinit var fragments: Array<Fragment>

    override fun getLayoutRes(): Int = R.layout.activity_main

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun initView() {
        SysUtils.loginIM()
        val fm = supportFragmentManager
        // After a recreation the fragment manager has already restored the fragments by tag.
        fragments = Array(tabTags.size) { i ->
            fm.findFragmentByTag(tabTags[i]) ?: when (i) {
                0 -> WorkSpaceFragment()
                1 -> PatientFragment()
                2 -> MessageFragment()
                else -> MyInfoFragment()
            }
        }
        // Only fragments not yet added go into this transaction, because adding an already-added
        // fragment throws.
        val transaction = fm.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (!fragment.isAdded) transaction.add(R.id.mContainerFl, fragment, tabTags[i])
        }
        // commitNow runs synchronously, so every fragment is attached before selectTab shows and
        // hides them.
        transaction.commitNow()
        tabIds.forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener { selectTab(i) }
        }
        // The first tab is selected on every initView, including after a recreation.
        selectTab(0)

        mViewModel.mUnReadCount.observe(this) {
            val unreadTv = findViewById<TextView>(R.id.mUnreadTv)
            // Example: 0 hides the badge, 7 shows "7" and 120 shows "99+".
            unreadTv.visibility = if (it > 0) View.VISIBLE else View.GONE
            unreadTv.text = if (it > 99) "99+" else it.toString()
        }
    }

    /**
     * Shows the fragment at index and hides all others in one synchronous transaction, then
     * colours the selected tab label and greys the rest.
     */
    private fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commitNow()
        tabIds.forEachIndexed { i, id ->
            val color = if (i == index) R.color.C_3072F6 else R.color.C_939599
            findViewById<TextView>(id).setTextColor(ContextCompat.getColor(this, color))
        }
    }
}
