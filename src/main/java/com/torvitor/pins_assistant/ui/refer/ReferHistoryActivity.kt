/*
 * Lists the current user's referral history with pull-to-refresh. initView wires the toolbar,
 * adapter, empty view, divider and an observer on the view model's state LiveData. initData asks
 * the view model for the list belonging to mUserId and pushes each emitted list into the adapter.
 * Pulling to refresh calls initData again, and the state observer ends the refresh animation once
 * a success or error state arrives.
 */
package com.torvitor.pins_assistant.ui.refer

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.utils.toast
import com.torvitor.pins_assistant.vm.refer.ReferViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class ReferHistoryActivity : BaseActivity() {

    private val mViewModel: ReferViewModel by viewModels()
    lateinit var mHistoryAdapter: ReferHistoryAdapter

    override fun getLayoutRes(): Int {
        return R.layout.activity_refer_history
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun initView() {
        val toolbar = findViewById<View>(R.id.mToolbar)
        toolbar.findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            finish()
        }
        toolbar.findViewById<TextView>(R.id.mTitleTv).text = "就诊推荐历史"
        mHistoryAdapter = ReferHistoryAdapter()
        // Inflated without a parent, hence the InflateParams suppression; the adapter shows this
        // view whenever its data is empty.
        val view = layoutInflater.inflate(R.layout.empty_list_view_1, null)
        view.findViewById<TextView>(R.id.mEmptyTv1).text = "暂无就诊推荐历史"
        mHistoryAdapter.setEmptyView(view)
        findViewById<SmartRefreshLayout>(R.id.mReferSl).setOnRefreshListener {
            initData()
        }
        findViewById<RecyclerView>(R.id.mReferRv).adapter = mHistoryAdapter
        findViewById<RecyclerView>(R.id.mReferRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mReferRv).addItemDecoration(HorizontalDividerItemDecoration.Builder(mActivity).color(Color.parseColor("#E8E8E8")).size(1).build())
        mViewModel.mStateLiveData.observe(this) {
            // Only an active pull-to-refresh is finished, so states from the first load leave the
            // refresh layout alone.
            if ((it is SuccessState || it is ErrorState) && findViewById<SmartRefreshLayout>(R.id.mReferSl).isRefreshing) {
                findViewById<SmartRefreshLayout>(R.id.mReferSl).finishRefresh()
            }
            if (it is ErrorState) {
                toast(this, it.message!!)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Each call observes the LiveData newly returned by getReferHistoryList, tied to this
        // activity's lifecycle.
        mViewModel.getReferHistoryList(mUserId).observe(this) {
            // The whole list is replaced with a mutable copy and every row is redrawn; an empty
            // list brings up the empty view.
            mHistoryAdapter.data = it.toMutableList()
            mHistoryAdapter.notifyDataSetChanged()
        }
    }
}
