/*
 * Hosts two patient lists in a ViewPager2 with linked tabs. Page 0 is PatientOperateListFragment
 * type 0 and page 1 is type 1. getTabTitle gives the titles in the same order, so the two mappings
 * must change together. Swiping is turned off, so pages change only through the tabs.
 */
package com.torvitor.pins_assistant.ui.patientSale

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class PatientOperateTabActivity : BaseActivity() {
    private val mOperateAdapter =
        object : FragmentStateAdapter(this@PatientOperateTabActivity) {

            // Both fragments are built once with the adapter, under keys 0 and 1, so getItemCount
            // returns two and each position maps to its own key.
            private val fragmentList = SparseArray<PatientOperateListFragment>()

            init {
                fragmentList.put(0,
                    PatientOperateListFragment(0)
                )
                fragmentList.put(1,
                    PatientOperateListFragment(1)
                )
            }

            override fun getItemCount(): Int {
                return fragmentList.size()
            }

            override fun createFragment(position: Int): Fragment {
                // Returns the instance built in init instead of creating a new fragment for the
                // position.
                return fragmentList.get(position)

            }
        }

    override fun initView() {
        findViewById<View>(R.id.mToolbar).findViewById<TextView>(R.id.mTitleTv).text="手术适应症患者"
        findViewById<View>(R.id.mToolbar).findViewById<ImageView>(R.id.mLeftImg)
            .setOnClickListener {
                // Navigates back first and then reports the click to the analytics helper.
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        initTab()
    }


    private fun initTab() {
        // Disabling user input stops swipe paging, so the tab strip is the only way to switch
        // lists.
        findViewById<ViewPager2>(R.id.mOperateVp).isUserInputEnabled=false
        findViewById<ViewPager2>(R.id.mOperateVp).adapter = mOperateAdapter

        // 多个双向绑定 , 这里设置一个lambda
        /// 作用是当ViewPage打开时设置Table Title
        TabLayoutMediator(findViewById(R.id.mOperateTab), findViewById(R.id.mOperateVp)) { tab, position ->
            tab.text = getTabTitle(position)
        }.attach()
    }
    /**
     * Positions other than 0 and 1 get a null title.
     */
    private fun getTabTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "关注我的患者"
            1 -> "医生的患者"
            else -> null
        }
    }


    override fun getLayoutRes() = R.layout.activity_patient_operate_tab
}
