/*
 * Hosts a TestListFragment in R.id.mContainer.
 */
package com.torvitor.pins_assistant.app.base.list

import android.os.Bundle
import androidx.fragment.app.add
import androidx.fragment.app.commit
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity

class TestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores it and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add<TestListFragment>(R.id.mContainer)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.test
    }

    override fun initView() {
    }
}
