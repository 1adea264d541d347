/*
 * Shows only those doctors from the user's doctor list whose id is currently a key in the online
 * map held by AppointmentOnlineStatusViewModel. requestListData fetches the full list through
 * WorkSpaceViewModel into mDoctorList, and filterDoctorSource then narrows it against the online
 * keys into listSource, which backs the adapter. EventBus AppointmentOnlineStatusBean events
 * re-run that filter on the cached list without fetching again, while pull-to-refresh fetches
 * again. filterDoctorSource touches mDoctorAdapter, so initView must have created the adapter
 * before any list result or event arrives.
 */
package com.torvitor.pins_assistant.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean
import com.torvitor.pins_assistant.vm.home.AppointmentOnlineStatusBean
import com.torvitor.pins_assistant.vm.home.AppointmentOnlineStatusViewModel
import com.torvitor.pins_assistant.vm.home.WorkSpaceViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AppointmentOnlineDoctorListActivity: BaseActivity() {
    lateinit var mDoctorAdapter: OnlineDoctorAdapter

    companion object {
        fun start(
            context: Context
        ) {
            val intent = Intent(context, AppointmentOnlineDoctorListActivity::class.java)
            // The new-task flag lets start be called with a Context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_appointment_online_doctor_list
    }
    var mDoctorList = arrayListOf<DoctorListBean>()
    private var listSource = arrayListOf<DoctorListBean>()

    /**
     * Started in onCreate and stopped in onDestroy; its four lists are copied into an
     * AppointmentOnlineStatusBean when a row is tapped.
     */
    val vm = AppointmentOnlineStatusViewModel()

    private val mViewModel = WorkSpaceViewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.mToolbar).findViewById<TextView>(R.id.mTitleTv).text = "远程程控"
        findViewById<View>(R.id.mToolbar).findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            finish()
        }
        // The first filter uses whatever vm.onlineList holds when the list arrives, and later
        // status events filter again with fresh data.
        requestListData()
        // Paired with the unregister in onDestroy, so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this)
        vm.start()
    }

    override fun initView() {
        mDoctorAdapter = OnlineDoctorAdapter()
        mDoctorAdapter.data = listSource
        // position indexes listSource, the filtered list the adapter shows, not the unfiltered
        // mDoctorList.
        mDoctorAdapter.setOnItemClickListener { _, _, position ->
            val bean = listSource.get(position)
            AppointmentTodayPatientListActivity.start(this, bean, AppointmentOnlineStatusBean(vm.onlineList, vm.requestList, vm.connectList, vm.connectData))
        }
        findViewById<RecyclerView>(R.id.mOnlineDoctorRv).adapter = mDoctorAdapter
        findViewById<RecyclerView>(R.id.mOnlineDoctorRv).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.mOnlineDoctorSmartRl).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.mOnlineDoctorSmartRl).setOnRefreshListener {
            requestListData()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        vm.stop()
        super.onDestroy()
    }

    @Subscribe
    fun event(t: AppointmentOnlineStatusBean) {
        // Filters with the map carried by the event rather than reading vm.onlineList.
        filterDoctorSource(t.onlineList)
    }

    private fun requestListData() {
        val liveData =
            mViewModel.getDoctorList(mUserId)
        liveData.observe(this) {
            mDoctorList = it as ArrayList<DoctorListBean>
            filterDoctorSource(vm.onlineList)
            // Ends the refresh spinner after both the first load and a pull-to-refresh.
            findViewById<SmartRefreshLayout>(R.id.mOnlineDoctorSmartRl).finishRefresh()
        }
    }

    /**
     * Ids are compared as strings because the map keys are strings. For example, keys {"12","30"}
     * and doctors with doctor_real_id 12, 15 and 30 leave 12 and 30. An empty map empties the
     * list.
     */
    private fun filterDoctorSource(onlineList: Map<String, String>) {
        val onlineDoctors = onlineList.keys
        listSource = mDoctorList.filter {
            onlineDoctors.contains(it.doctor_real_id.toString())
        } as java.util.ArrayList<DoctorListBean>
        mDoctorAdapter.data = listSource
        mDoctorAdapter.notifyDataSetChanged()
        // Passes whether no doctor passed the filter, so the empty background follows the result.
        UiUtils.show(findViewById<RelativeLayout>(R.id.emptyBg), listSource.isEmpty())
    }
}
