/*
 * Lists the scales a patient has self-assessment records for, grouped by category, and opens the
 * per-scale result list on tap. build reads the required patient_id extra, sets up the
 * RecyclerView and calls initData once. initData fetches the scale counts and either shows the
 * empty view or hands the list to upDateView. upDateView groups the beans into mGroupList, builds
 * an AssesHeaderAdapter over it, and registers a child click that launches
 * AssesPatientResultListActivity with the tapped bean and the patient id.
 */
package com.torvitor.pins_assistant.ui.patient.assess

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.network.networkNew.Ant
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.torvitor.pins_assistant.data.model.patient.assess.AssesCountBean
import com.torvitor.pins_assistant.data.model.patient.assess.AssesGroupBean
import com.torvitor.pins_assistant.data.model.patient.assess.AssesHeaderAdapter
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider

/**
 * Des: 量表自评结果
 */
class AssesPersonRecordActivity : BaseNewActivity() {

    override fun getLayoutId(): Int {
        return R.layout.frgment_asses_person_record
    }

    var mPatientId: String = ""
    lateinit var mHeaderAdapter: AssesHeaderAdapter
    /**
     * Groups appear in the order each category_id first appears; the adapter and the click handler
     * both index into this list.
     */
    var mGroupList: MutableList<AssesGroupBean> = mutableListOf()

    companion object {
        fun start(context: Context, patientId: String) {
            val starter = Intent(context, AssesPersonRecordActivity::class.java)
            starter.putExtra("patient_id", patientId)
            context.startActivity(starter)
        }
    }

    override fun build() {
        setTitle("量表自评结果")
        // Throws if the activity was started without patient_id, so start is the expected entry
        // point.
        mPatientId = intent.getStringExtra("patient_id")!!
        findViewById<RecyclerView>(R.id.mPersonRecordRv).layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.mPersonRecordRv)
            .addItemDecoration(RecycleViewDivider(context, 15.dpToPx(), R.drawable.corner_5_f4f4f4))
        initData()
    }

    private fun initData() {
        val params = mapOf("user_id" to mPatientId)
        Ant.fly(context, apiService.getPatientRecordSize(params), object : Callback<List<AssesCountBean>>() {
            override fun onSuccess(data: List<AssesCountBean>?) {
                // Null and empty responses are handled alike: the list is hidden and the empty
                // view is shown.
                if (data.isNullOrEmpty()) {
                    findViewById<RelativeLayout>(R.id.mNothingRv).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.mPersonRecordRv).visibility = View.GONE
                } else {
                    upDateView(data)
                    findViewById<RelativeLayout>(R.id.mNothingRv).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.mPersonRecordRv).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Groups beans by category_id while keeping the server order, both of the groups and of the
     * beans within each group. Example: categories A, B, A give group A with the first and third
     * bean and group B with the second. A group's title is its first bean's category_name plus a
     * fixed suffix.
     */
    private fun upDateView(data: List<AssesCountBean>) {
        for (bean in data) {
            if (mGroupList.isEmpty()) {
                val mList = mutableListOf<AssesCountBean>()
                mList.add(bean)
                mGroupList.add(AssesGroupBean(bean.category_name + "评估量表", bean.category_id, mList))
            } else if (isNewGroup(bean)) {
                val mList = mutableListOf<AssesCountBean>()
                mList.add(bean)
                mGroupList.add(AssesGroupBean(bean.category_name + "评估量表", bean.category_id, mList))
            } else {
                // Appends the bean to the existing group with the same category_id.
                mGroupList.forEach {
                    if (it.category_id == bean.category_id) {
                        it.assesList.add(bean)
                    }
                }
            }
        }
        // Each call creates a new adapter bound to the same mGroupList.
        mHeaderAdapter = AssesHeaderAdapter(context, mGroupList)
        findViewById<RecyclerView>(R.id.mPersonRecordRv).adapter = mHeaderAdapter

        //点击自评
        mHeaderAdapter.setOnChildClickListener { adapter, view, groupPosition, childPosition ->
            val bean = mGroupList[groupPosition].assesList[childPosition] as AssesCountBean
            AssesPatientResultListActivity.start(
                context, bean, mPatientId
            )
        }
    }

    /**
     * Scans every group and returns true when none has this category_id, so an empty mGroupList
     * always yields true.
     */
    private fun isNewGroup(mData: AssesCountBean): Boolean {
        var isNew = true
        mGroupList.forEach {
            if (it.category_id == mData.category_id) {
                isNew = false
            }
        }
        return isNew
    }
}
