/*
 * Shows a patient's paged list of answer records for one assessment scale, received as a
 * parcelable AssesCountBean and a user id through start. build sets up the RecyclerView, adapter
 * and SmartRefreshLayout, then calls InitData for the first page. Pull-to-refresh calls InitData
 * again with refresh true, and load-more passes the createdate of the last loaded record as a
 * cursor. InitData merges each response into mDataList, which backs the adapter, switches the
 * empty-state view, and ends the matching refresh or load-more animation in onComplete. Row taps
 * open a detail screen for some modules, and checkbox taps flip a row's isSelect flag.
 */
package com.torvitor.pins_assistant.ui.patient.assess

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.network.networkNew.Ant
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.torvitor.pins_assistant.data.model.patient.assess.AssesAnswerList
import com.torvitor.pins_assistant.data.model.patient.assess.AssesCountBean
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AssesPatientResultListActivity : BaseNewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_asses_result_list
    }

    companion object {
        /**
         * The extra keys asses_data and user_id must match the keys read back in build.
         */
        fun start(context: Context, bean: AssesCountBean, user_id: String) {
            val starter = Intent(context, AssesPatientResultListActivity::class.java)
            starter.putExtra("asses_data", bean)
            starter.putExtra("user_id", user_id)
            context.startActivity(starter)
        }
    }

    /**
     * Null if the activity was started without the asses_data extra; then the name text stays
     * empty and module is sent as null.
     */
    var mData: AssesCountBean? = null
    lateinit var mResultAdapter: PatientResultAdapter
    var user_id: String? = null
    /**
     * Holds every page loaded so far, in request order; its last element supplies the load-more
     * cursor.
     */
    val mDataList: MutableList<AssesAnswerList> = mutableListOf()

    override fun build() {
        mData = intent.getParcelableExtra("asses_data")
        user_id = intent.getStringExtra("user_id")
        setTitle("患者自评")

        findViewById<TextView>(R.id.mAssesNameTv).text = mData?.scale_name

        findViewById<RecyclerView>(R.id.mAssessResultRv).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.mAssessResultRv)
            .addItemDecoration(RecycleViewDivider(context, 15.dpToPx()))
        mResultAdapter = PatientResultAdapter()
        findViewById<RecyclerView>(R.id.mAssessResultRv).adapter = mResultAdapter

        //下拉刷新,上拉加载
        findViewById<SmartRefreshLayout>(R.id.mReferSl).setOnRefreshListener {
            InitData(true, null)
        }
        findViewById<SmartRefreshLayout>(R.id.mReferSl).setOnLoadMoreListener {
            // Paging is keyed by creation date, so the next request is tied to the createdate of
            // the last record shown. With nothing loaded there is no cursor, so the footer is only
            // closed and no request is made.
            if (mDataList.isNotEmpty()) {
                InitData(false, mDataList.last().createdate)
            } else {
                findViewById<SmartRefreshLayout>(R.id.mReferSl).finishLoadMore()
            }
        }
        // Initial load, taking the same path as a pull-to-refresh.
        InitData(true, null)

        //跳转详情
        mResultAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as AssesAnswerList
            // Only records whose module is greater than 211 open AssessResultDetailActivity; taps
            // on other rows do nothing.
            if (bean.module > 211) {
                AssessResultDetailActivity.start(
                    context, bean.module, bean.scale_record_id,
                    0
                )
            }

        }
        //切换选中状态
        mResultAdapter.addChildClickViewIds(R.id.mCheckBox)
        mResultAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as AssesAnswerList
            // Flips the flag on the bound object itself, then setData puts it back at the same
            // position so only that row is rebound.
            bean.isSelect = !bean.isSelect
            mResultAdapter.setData(position, bean)
        }
    }

    /**
     * Requests up to 10 records; refresh true replaces mDataList and false appends to it. Example:
     * after a first page of 10, load-more sends the 10th record's createdate, and the returned
     * rows become items 11 onward.
     */
    private fun InitData(refresh: Boolean, createDate: Long?) {
        val params = ParamMap()
            .addParam("module", mData?.module)
            .addParam("createuserid", user_id)
            .addParam("size", 10)
            .addParam("createdate", createDate)
        Ant.fly(
            context,
            apiService.getAnswerList(
                params
            ), object : Callback<List<AssesAnswerList>>() {
                override fun onSuccess(data: List<AssesAnswerList>?) {
                    // A null body changes neither the list nor the empty-state view.
                    data?.let {
                        if (refresh) {
                            mDataList.clear()
                            mDataList.addAll(it)
                            mResultAdapter.setList(mDataList)
                            mResultAdapter.notifyDataSetChanged()
                        } else {
                            mDataList.addAll(it)
                            mResultAdapter.setList(mDataList)
                            mResultAdapter.notifyDataSetChanged()
                        }
                        if (mDataList.isEmpty()) {
                            findViewById<RelativeLayout>(R.id.mNothingRv).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.mNothingTv).text =
                                "暂无量表评估"
                        } else {
                            findViewById<RelativeLayout>(R.id.mNothingRv).visibility = View.GONE
                        }
                    }
                    // The no-more-data toast is only for load-more, and it fires on a null or
                    // empty page.
                    if (!refresh) {
                        if (data.isNullOrEmpty()) {
                            UiUtils.showToast(context, "没有更多数据了")
                        }
                    }
                }

                // Ends whichever indicator this call started, chosen by the same refresh flag as
                // in onSuccess.
                override fun onComplete() {
                    if (refresh) {
                        findViewById<SmartRefreshLayout>(R.id.mReferSl).finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mReferSl).finishLoadMore()
                    }
                }
            })
    }
}
