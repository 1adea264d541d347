/*
 * Hosts the pending-consultation tabs. A TabLayout and a ViewPager2 show one TodayWaitFragment
 * each for types 501, 502 and 503, in the order of mTabNames. Swiping is disabled, so pages change
 * only through the tabs that TabLayoutMediator links to the pager. Each fragment calls back into
 * setTabCount after loading, which adds the item count to its tab's label.
 */
package com.torvitor.pins_assistant.ui.today

import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaeger.library.StatusBarUtil
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity

/**
 * 待接诊
 * @constructor Create empty Today wait activity
 */
class TodayWaitActivity : BaseActivity() {
    /**
     * Base tab labels. Their index is the page position, and setTabCount reuses them to build the
     * counted labels.
     */
    val mTabNames = arrayOf("图文","视频","远程")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, with no view passed to be offset, so the status bar is
        // made transparent over this screen.
        StatusBarUtil.setTransparentForImageView(this,null)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.mBackImg).setOnClickListener {
            finish()
        }

        for (index in mTabNames.indices) {
            findViewById<TabLayout>(R.id.mTodayTl).addTab(findViewById<TabLayout>(R.id.mTodayTl).newTab())
        }
        val mFragmentAdapter = object : FragmentStateAdapter(mActivity){
            override fun getItemCount(): Int {
                return mTabNames.size
            }

            // getItemCount is 3, so only positions 0 to 2 are ever asked for. Each maps to the
            // type its tab stands for: 0→501, 1→502, 2→503.
            override fun createFragment(position: Int): Fragment {
                when(position){
                    0 -> {
                        return TodayWaitFragment(501)
                    }
                    1 -> {
                        return TodayWaitFragment(502)
                    }
                    2 -> {
                        return TodayWaitFragment(503)
                    }
                    else -> {
                        return Fragment()
                    }
                }
            }
        }
        // With user input off, the pager cannot be swiped; selecting a tab is the only way to move
        // between pages.
        findViewById<ViewPager2>(R.id.mTodayVp).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.mTodayVp).adapter = mFragmentAdapter
        //设置缓存的Fragment数
        findViewById<ViewPager2>(R.id.mTodayVp).offscreenPageLimit = mTabNames.size
        // attach() builds the tabs from the adapter's pages and labels each with the name at the
        // same index.
        TabLayoutMediator(findViewById<TabLayout>(R.id.mTodayTl),findViewById<ViewPager2>(R.id.mTodayVp)){
            tab,position -> tab.text = mTabNames[position]
        }.attach()


    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_today_wait
    }

    /**
     * Maps a type to its tab index: 501→0, 502→1, 503→2. For example, setTabCount(502, 4) sets tab
     * 1 to "视频(4)". Any other type changes nothing, and getTabAt returning null skips the update.
     */
    fun setTabCount(type:Int, count: Int) {
        when(type) {
            501 -> {
                findViewById<TabLayout>(R.id.mTodayTl).getTabAt(0)?.text = "${mTabNames[0]}($count)"
            }
            502 -> {
                findViewById<TabLayout>(R.id.mTodayTl).getTabAt(1)?.text = "${mTabNames[1]}($count)"
            }
            503 -> {
                findViewById<TabLayout>(R.id.mTodayTl).getTabAt(2)?.text = "${mTabNames[2]}($count)"
            }
            else -> {

            }
        }
    }
}
