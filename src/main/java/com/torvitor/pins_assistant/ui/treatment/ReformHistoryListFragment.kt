/*
 * Shows one doctor's referral history as a pull-to-refresh list. build attaches mAdapter to the
 * RecyclerView and runs loadData, and every refresh runs it again. loadData picks the incoming or
 * outgoing request by status_data. A non-empty response replaces dateList and notifies mAdapter,
 * which binds each ReformHistoryBean into a row showing the patient, the other doctor, the request
 * time and a status label. A null or empty response only switches to the empty-state views.
 */
package com.torvitor.pins_assistant.ui.treatment

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewFragment
import com.torvitor.pins_assistant.app.network.networkNew.Ant
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder
import com.torvitor.pins_assistant.data.model.patient.ReformHistoryBean
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Lists referral history for one doctor. status_data 0 shows incoming referrals; any other value
 * shows outgoing ones. Both are kept in the arguments, so the fragment the system rebuilds (through
 * the no-argument constructor) has them too.
 */
class ReformHistoryListFragment() : BaseNewFragment() {
    constructor(status_data: Int, doctorId: String) : this() {
        arguments = bundleOf("status_data" to status_data, "doctor_id" to doctorId)
    }
    /**
     * Both values are read from the arguments on every access, not cached. requireArguments throws
     * if no arguments were set, and the !! throws if the doctor_id key is absent.
     */
    val status_data: Int get() = requireArguments().getInt("status_data")
    val doctorId: String get() = requireArguments().getString("doctor_id")!!

    /**
     * This is the list mAdapter reads. Each non-empty response replaces it rather than appending
     * to it, so a refresh cannot duplicate rows.
     */
    var dateList: MutableList<ReformHistoryBean> = ArrayList()
    /**
     * Sent as the status filter in both requests. These are the same three codes that
     * onBindViewHolder maps to a label and colour.
     */
    var mStatus = arrayOf(101, 102, 103);

    override fun getLayoutId(): Int {
        return R.layout.fragment_reform_history_list
    }

    /**
     * loadData is called before the adapter is attached. Rows still appear, because the adapter
     * reads dateList directly and the success path calls notifyDataSetChanged.
     */
    override fun build() {
        loadData()
        requireView().findViewById<RecyclerView>(R.id.recycleChange).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycleChange).addItemDecoration(
            RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL)
        )
        requireView().findViewById<RecyclerView>(R.id.recycleChange).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            loadData()
        }
    }

    // status_data 0 lists referrals received by the doctor, otherwise referrals sent by the doctor
    private fun loadData() {
        // The two branches differ only in the endpoint and in the key the doctor id is sent under;
        // their response handling is identical.
        if (status_data == 0) {
            val map = ParamMap().addParam("to_doctor_id", doctorId).addParam("status", mStatus)
            // The cast requires the fragment to be attached to an Activity host.
            Ant.fly(context as Activity, apiService.getToList(map), object : Callback<List<ReformHistoryBean>>() {
                override fun onSuccess(data: List<ReformHistoryBean>?) {
                    // On null or empty data, dateList keeps its previous contents. The list is
                    // hidden behind the empty image and text, so the old rows are not shown.
                    if (data.isNullOrEmpty()) {
                        requireView().findViewById<RecyclerView>(R.id.recycleChange).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.img_nothing).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.text_nothing).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycleChange).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.img_nothing).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.text_nothing).visibility = View.GONE
                        dateList.clear()
                        dateList.addAll(data)
                        mAdapter.notifyDataSetChanged()
                    }
                }

                // Ends the pull-to-refresh indicator once the request finishes, so the spinner
                // does not stay up after a refresh.
                override fun onComplete() {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }
            })
        } else {
            val map = ParamMap().addParam("from_doctor_id", doctorId).addParam("status", mStatus)
            Ant.fly(context as Activity, apiService.getFromList(map), object : Callback<List<ReformHistoryBean>>() {
                override fun onSuccess(data: List<ReformHistoryBean>?) {
                    if (data.isNullOrEmpty()) {
                        requireView().findViewById<RecyclerView>(R.id.recycleChange).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.img_nothing).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.text_nothing).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycleChange).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.img_nothing).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.text_nothing).visibility = View.GONE
                        dateList.clear()
                        dateList.addAll(data)
                        mAdapter.notifyDataSetChanged()
                    }
                }

                override fun onComplete() {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }
            })
        }
    }

    /**
     * Binds rows by position straight from dateList, looking up child views through the shared
     * ViewHolder's get.
     */
    private val mAdapter = object : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_change_doctor_history, parent, false)
            )
        }

        @SuppressLint("SimpleDateFormat")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = dateList[position]
            val patient_face = holder.get<ImageView>(R.id.patient_face)
            val patient_info = holder.get<TextView>(R.id.patient_info)
            val content = holder.get<TextView>(R.id.content)
            val time = holder.get<TextView>(R.id.time)
            val status_name = holder.get<TextView>(R.id.status_name)

            ImageUtils.displayRound(patient_face, bean.patient_face_url, R.drawable.icon_default_patient);

            // Row wording depends on the tab. Incoming rows name the sending doctor, with a
            // different phrase when from_doctor_level is not 1. Outgoing rows name the receiving
            // doctor.
            if (status_data == 0) {
                content.text = if (bean.from_doctor_level == 1) {
                    "来自于" + bean.from_doctor_name + "医生"
                } else {
                    "来自于" + bean.from_doctor_name + "医助的就诊推荐"
                }
            } else {
                content.text = "转诊给" + bean.to_doctor_name + "医生"
            }

            // A null or empty sex becomes a placeholder label, so the info line always has three
            // parts.
            var sex = if (bean.patient_sex == null || bean.patient_sex.isEmpty()) {
                "性别：无"
            } else {
                bean.patient_sex
            }

            var age = ""
            if (bean.patient_birthday == null) {
                age = "年龄：无"
            } else {
                // Age is computed from calendar years alone and ignores month and day. A birthday
                // that falls later in the current year still counts the full year difference.
                val c = Calendar.getInstance()
                c.time = Date(bean.patient_birthday)
                age = (Calendar.getInstance()[Calendar.YEAR] - c[Calendar.YEAR]).toString() + "岁"
            }

            // The name falls back from patient_name to nickname to a fixed placeholder, skipping
            // any value that is null or empty.
            var name = if (bean.patient_name == null || bean.patient_name.isEmpty()) {
                if (bean.nickname == null || bean.nickname.isEmpty()) {
                    "暂无姓名"
                } else {
                    bean.nickname
                }
            } else {
                bean.patient_name
            }

            patient_info.text = name + "  " + sex + "  " + age
            // A new SimpleDateFormat is built on each bind, using the default locale and time
            // zone.
            time.text = "申请时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(bean.createdate)

            // Only the three codes requested in mStatus set a label and colour. For any other
            // status, neither the text nor the colour is set.
            when (bean.status) {
                101 -> {
                    status_name.text = "待处理"
                    status_name.setTextColor(Color.parseColor("#FF8201"))
                }
                102 -> {
                    status_name.text = "已通过"
                    status_name.setTextColor(Color.parseColor("#3072F6"))
                }
                103 -> {
                    status_name.text = "已拒绝"
                    status_name.setTextColor(Color.parseColor("#FE7074"))
                }
            }
        }

        override fun getItemCount(): Int {
            return dateList.size
        }

    }
}
