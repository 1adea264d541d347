/*
 * Lists the user's service doctors with pull-to-refresh, dividers and actions on each row.
 * initView sets up the adapter, the click handlers and an observer on the view model's state.
 * initData fetches the list through WorkSpaceViewModel.getDoctorList(mUserId) and copies it into
 * mDoctorList, which the adapter shows and the click handlers index by position. A success or
 * error state ends a running refresh, and getViewModel hands the same view model to BaseActivity.
 */
package com.torvitor.pins_assistant.ui.home

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean
import com.torvitor.pins_assistant.ui.doctor.DoctorDetailActivity
import com.torvitor.pins_assistant.ui.history.OrderHistoryActivity
import com.torvitor.pins_assistant.ui.schedule.SchedulingSetActivity
import com.torvitor.pins_assistant.vm.home.WorkSpaceViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 服务医生列表
 */
class DoctorListActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_doctor_list
    }

    /**
     * Obtained through viewModels(), so it is scoped to this activity and the same instance serves
     * both the observers and getViewModel.
     */
    private val mViewModel: WorkSpaceViewModel by viewModels()
    lateinit var mDoctorListAdapter: DoctorListAdapter
    /**
     * This same instance is handed to the adapter each time, so a click position indexes exactly
     * the rows on screen.
     */
    val mDoctorList = ArrayList<DoctorListBean>()
    override fun initView() {
        findViewById<View>(R.id.mToolbar).findViewById<TextView>(R.id.mTitleTv).text = "服务医生"
        mDoctorListAdapter = DoctorListAdapter()
        findViewById<RecyclerView>(R.id.mDoctorRv).adapter = mDoctorListAdapter
        findViewById<RecyclerView>(R.id.mDoctorRv).layoutManager = LinearLayoutManager(mActivity)
        // The divider is inset 15dp at its margins and has size 1.
        findViewById<RecyclerView>(R.id.mDoctorRv).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(mActivity)
                .margin(15.dpToPx())
                .color(
                    Color.parseColor(
                        "#E8E8E8"
                    )
                )
                .size(1)
                .build()
        )
        findViewById<View>(R.id.mToolbar).findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.mDoctorRefreshSl).setOnRefreshListener {
            // A refresh repeats initData, fetching the list again.
            initData()
        }
        // Only success and error end the spinner; other states are ignored. The isRefreshing check
        // makes the call only while a refresh is actually running.
        mViewModel.mStateLiveData.observe(this@DoctorListActivity) {
            when (it) {
                is SuccessState, is ErrorState -> {
                    if (findViewById<SmartRefreshLayout>(R.id.mDoctorRefreshSl).isRefreshing) {
                        findViewById<SmartRefreshLayout>(R.id.mDoctorRefreshSl).finishRefresh()
                    }
                }
                else -> {
                }
            }
        }
        mDoctorListAdapter.apply {
            // The child ids must be registered, or setOnItemChildClickListener never fires for
            // these views.
            addChildClickViewIds(R.id.mScheduleTv, R.id.mHistoryTv)
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.mScheduleTv) {
                    // Scheduling opens only when remotectrl_open is 1 and doctor_real_id is
                    // non-zero, with the whole bean passed as JSON under "doctor_detail"; in any
                    // other case a dialog appears.
                    if (mDoctorList[position].remotectrl_open == 1 && mDoctorList[position].doctor_real_id != 0) {
                        Intent(mActivity, SchedulingSetActivity::class.java).run {
                            putExtra(
                                "doctor_detail",
                                JsonTools.toString(mDoctorList[position])
                            )
                            startActivity(this)
                        }
                    } else {
                        // The dialog tells the user that this doctor lacks the remote-control
                        // service and to contact staff.
                        AlertDialog.showDialog(
                            this@DoctorListActivity, "该医生暂未开通远程程控业务，" +
                                    "请联系工作人员为他开通，电话：400-000-0000"
                        )
                            .setOkLabel("好的")
                    }
                } else {
                    // Any other registered child, which is only mHistoryTv, opens the order
                    // history for that doctor_id.
                    Intent(mActivity, OrderHistoryActivity::class.java).run {
                        putExtra("doctor_id", mDoctorList[position].doctor_id)
                        startActivity(this)
                    }
                }
            }
            // A tap elsewhere on the row opens the doctor detail screen with doctor_id.
            setOnItemClickListener { adapter, view, position ->
                Intent(mActivity, DoctorDetailActivity::class.java).run {
                    putExtra("doctor_id", mDoctorList[position].doctor_id)
                    startActivity(this)
                }
            }
        }

    }

    override fun initData() {
        super.initData()
        mViewModel.getDoctorList(mUserId).observe(this@DoctorListActivity) {
            // ArrayList equality compares elements in order, so an unchanged result skips the
            // clear and the rebinding.
            if (mDoctorList != it) {
                mDoctorList.clear()
                mDoctorList.addAll(it)
                mDoctorListAdapter.data = mDoctorList
                mDoctorListAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }
}
