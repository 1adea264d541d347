/*
 * Shows one page of today's pending consultations, for the type held in its arguments. initView
 * builds a TodayWaitAdapter with an empty view and a click handler that opens the matching order
 * detail screen. It also sets up pull-to-refresh and stops the refresh indicator once the view
 * model reports success or error. initData runs on every onResume and on each pull. It calls the
 * view model list method for the type and observes the result. Each result replaces the adapter's
 * list and, when hosted by TodayWaitActivity, updates that tab's count.
 */
package com.torvitor.pins_assistant.ui.today

import android.content.Intent
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseFragment
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.ui.order.InquiryOrderDetailActivity
import com.torvitor.pins_assistant.ui.order.RemoteOrderDetailActivity
import com.torvitor.pins_assistant.vm.business.OrderViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 待接诊Fragment
 * @constructor Create empty Today wait fragment
 *
 * @param type 订单类型：501-图文，502-视频， 503-远程, kept in the arguments so that the fragment the
 * system rebuilds (through the no-argument constructor) has it too
 */
class TodayWaitFragment(): BaseFragment() {
    /**
     * Stores the type in the arguments Bundle under "type" rather than in a field, so the getter
     * below can read it back.
     */
    constructor(type: Int) : this() { arguments = bundleOf("type" to type) }
    /**
     * Read from the arguments on each access. requireArguments throws if the fragment was built
     * with the no-argument constructor and no arguments were set.
     */
    val type: Int get() = requireArguments().getInt("type")
    private val mViewModel : OrderViewModel by viewModels()
    lateinit var mTodayAdapter: TodayWaitAdapter
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, for example after returning from an order detail
        // screen, so the list and tab count follow the server.
        initData()
    }

    override fun initView() {
        mTodayAdapter = TodayWaitAdapter(type)
        // Inflated with no parent; the adapter shows it in place of rows when the list is empty.
        val emptyView = layoutInflater.inflate(R.layout.empty_list_view_1,null)
        emptyView.findViewById<TextView>(R.id.mEmptyTv1).text = "暂无待接诊"
        mTodayAdapter.setEmptyView(emptyView)
        // position indexes mTodayAdapter.data. Types 501 and 502 open InquiryOrderDetailActivity
        // with both type and pending_id. Type 503 opens RemoteOrderDetailActivity with pending_id
        // only.
        mTodayAdapter.setOnItemClickListener { adapter, view, position ->
            when(type){
                501,502 -> {
                    val intent = Intent(activity,InquiryOrderDetailActivity::class.java)
                    intent.putExtra("type",type)
                    intent.putExtra("pending_id",mTodayAdapter.data[position].relation_app_order_id)
                    startActivity(intent)
                }
                503 -> {
                    val intent = Intent(activity,RemoteOrderDetailActivity::class.java)
                    intent.putExtra("pending_id",mTodayAdapter.data[position].relation_app_order_id)
                    startActivity(intent)
                }
                else ->{
                }
            }

        }
        requireView().findViewById<RecyclerView>(R.id.mTodayRv).adapter = mTodayAdapter
        requireView().findViewById<RecyclerView>(R.id.mTodayRv).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<SmartRefreshLayout>(R.id.mTodayRefreshSl).setOnRefreshListener {
            initData()
        }
        // Both a success and an error end the refresh. The isRefreshing check means finishRefresh
        // is called only while the pull indicator is showing, not for loads started by onResume.
        mViewModel.mStateLiveData.observe(this) {
            if ((it is SuccessState || it is ErrorState)
                && requireView().findViewById<SmartRefreshLayout>(R.id.mTodayRefreshSl).isRefreshing){
                requireView().findViewById<SmartRefreshLayout>(R.id.mTodayRefreshSl).finishRefresh()
            }
        }
    }

    override fun initData() {
        // Each type uses its own view model call; an unknown type loads nothing and the list stays
        // as it is.
        when(type) {
            501 -> {
                mViewModel.getInquiryList(mUserId).observe(this) {
                    (activity as? TodayWaitActivity)?.setTabCount(type,it.size)
                    // Replaces the adapter's list with a mutable copy of the result and redraws
                    // every row.
                    mTodayAdapter.data = it.toMutableList()
                    mTodayAdapter.notifyDataSetChanged()
                }
            }
            502 -> {
                mViewModel.getVideoList(mUserId).observe(this) {
                    (activity as? TodayWaitActivity)?.setTabCount(type,it.size)
                    mTodayAdapter.data = it.toMutableList()
                    mTodayAdapter.notifyDataSetChanged()
                }
            }
            503 -> {
                mViewModel.getAppointmentList(mUserId).observe(this) {
                    (activity as? TodayWaitActivity)?.setTabCount(type,it.size)
                    mTodayAdapter.data = it.toMutableList()
                    mTodayAdapter.notifyDataSetChanged()
                }
            }
            else -> {

            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_today_wait
    }

}
