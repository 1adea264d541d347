/*
 * Hosts the referral-history screen as two ViewPager2 tabs: incoming at position 0 and outgoing at
 * position 1. build must read doctor_id before initTab, because the adapter creates both
 * ReformHistoryListFragment instances with that id in its init. createFragment returns those
 * stored instances, and TabLayoutMediator labels the tabs through getTabTitle.
 */
package com.torvitor.pins_assistant.ui.treatment

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity

class ReformHistoryTabActivity : BaseNewActivity() {
    /**
     * Filled once in the adapter's init with keys 0 and 1, so getItemCount returns 2.
     */
    val fragmentList: SparseArray<Fragment> = SparseArray()
    var doctorId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_reform_history_tab
    }

    override fun build() {
        // A missing extra becomes an empty id rather than null.
        doctorId = intent.getStringExtra("doctor_id") ?: ""
        title = "转诊历史"
        initTab();
    }

    private fun initTab() {
        val adapter: FragmentStateAdapter = object : FragmentStateAdapter(this) {
            init {
                fragmentList.put(0, ReformHistoryListFragment(0, doctorId));
                fragmentList.put(1, ReformHistoryListFragment(1, doctorId));
            }

            override fun getItemCount(): Int {
                return fragmentList.size();
            }

            override fun createFragment(position: Int): Fragment {
                return fragmentList.get(position)
            }
        };
        // Swiping is disabled, so the page changes only when a tab is tapped.
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false;
        findViewById<ViewPager2>(R.id.viewPager).adapter = adapter;
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tab_layout),
            findViewById<ViewPager2>(R.id.viewPager),
            { tab, position ->
                tab.setText(getTabTitle(position));
            }
        ).attach();
    }

    private fun getTabTitle(position: Int): CharSequence? {
        return if (position == 0) "转入"
        else if (position == 1) "转出"
        else null
    }
}
