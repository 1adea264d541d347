/*
 * Shows a searchable, tabbed list of pending review orders and opens a detail screen for a tapped
 * row. The search bar, pull-to-refresh, tab selection and onResume all call loadData, which reads
 * the shared module and mSearchStringData fields. loadData requests the per-tab counts to relabel
 * the tabs, and requests the list for the current module. It replaces both the adapter rows and
 * mOrderList, which row clicks index by position. The first list result after launch may show a
 * rules popup, depending on a stored flag.
 */
package com.torvitor.pins_assistant.ui.order

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.PinsLog
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.data.model.order.PendingListBean
import com.torvitor.pins_assistant.ui.history.OrderHistoryActivity
import com.torvitor.pins_assistant.vm.business.OrderViewModel
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import kotlinx.android.synthetic.main.activity_pending_order_list.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Screen for pending review orders; layout comes from getLayoutRes and setup from initView and
 * initData.
 */
class PendingOrderListActivity : BaseActivity() {

    var popupWindow: PopupWindow? = null


    /**
     * Search word sent with every count and list request; the search callbacks reset it to "" when
     * they receive null.
     */
    var mSearchStringData = ""
    /**
     * Mirrors the adapter rows so that a click position selects the same item; each list observer
     * in loadData refills it.
     */
    private val mOrderList = ArrayList<PendingListBean>()
    private val mViewModel: OrderViewModel by viewModels()
    private lateinit var mAdapter: PendingAadpter
    /**
     * Read once in initView from preferences; while it is false, showIntroduce opens the rules
     * popup.
     */
    var mIntroduceShow: Boolean = false
    /**
     * Tab labels, indexed like tab positions 0 to 2; loadData rewrites them with the counts
     * returned by the server.
     */
    private val mTabNames = arrayOf("图文", "视频", "远程")
    /**
     * Values 501 to 503 map to tab positions 0 to 2 through module - 501 and tab.position + 501,
     * so tab position 2 gives 503. The value also picks the list that loadData requests and is
     * passed as "type" to the history screen.
     */
    var module: Int = 501
    override fun initView() {
        mLeftImg.setOnClickListener {
            onBackPressed()
        }
        // A missing extra falls back to 501, which is the first tab.
        module = intent.getIntExtra("module", 501)
        // orEmpty turns a missing extra into an empty search.
        mSearchStringData = intent.getStringExtra("mSearchString").orEmpty()
        mIntroduceShow = SpTools.getBoolean("KEY_PENDING_INTRODUCE", false)
        mAdapter = PendingAadpter()
        val emptyView = layoutInflater.inflate(R.layout.empty_list_view_1, null)
        emptyView.findViewById<TextView>(R.id.mEmptyTv1).text = "暂无待审核"
        mAdapter.setEmptyView(emptyView)
        mPendingRv.layoutManager = LinearLayoutManager(mActivity)
        mPendingRv.adapter = mAdapter
        // Both search callbacks treat null as clearing the search, then reload with the popup
        // check off.
        mSearchBar.mClickRightListener = {
            if (null != it) {
                mSearchStringData = it
                loadData(false)
            } else {
                mSearchStringData = ""
                loadData(false)
            }
        }

        mSearchBar.mSearchListener = {
            if (null != it) {
                mSearchStringData = it
                loadData(false)
            } else {
                mSearchStringData = ""
                loadData(false)
            }
        }
        // Adds one untitled tab per label; titles are filled in once loadData receives the counts.
        for (i in mTabNames) {
            mPendTab.addTab(mPendTab.newTab())
        }
        // Only this first call passes true, so only its list result can trigger showIntroduce.
        loadData(true)
        mPendingRefreshSl.setOnRefreshListener {
            loadData(false)
        }
        // Ends a running pull-to-refresh when the view model reports success or error; any other
        // state is ignored.
        mViewModel.mStateLiveData.observe(this) {
            when (it) {
                is SuccessState -> {
                    if (mPendingRefreshSl.isRefreshing) {
                        mPendingRefreshSl.finishRefresh()
                    }
                }
                is ErrorState -> {
                    if (mPendingRefreshSl.isRefreshing) {
                        mPendingRefreshSl.finishRefresh()
                    }
                }
                else -> {}
            }
        }

        mIntroduceImg.setOnClickListener {
            // 弹出框，详细说明审核规则
            showPop()
        }
        mLeftImg.setOnClickListener {
            onBackPressed()
        }
        mHistoryImg.setOnClickListener {
            startActivity(Intent(mActivity, OrderHistoryActivity::class.java).apply {
                putExtra("type", module)
            })
        }
        // Rows of type 503 open the remote detail screen and all other types open the inquiry
        // detail screen. Both receive relation_app_order_id as "pending_id" and the row type.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mOrderList[position].type == 503) {
                startActivity(Intent(mActivity, RemoteOrderDetailActivity::class.java).apply {
                    putExtra("pending_id", mOrderList[position].relation_app_order_id)
                    putExtra("type", mOrderList[position].type)
                })
            } else {
                startActivity(Intent(mActivity, InquiryOrderDetailActivity::class.java).apply {
                    putExtra("pending_id", mOrderList[position].relation_app_order_id)
                    putExtra("type", mOrderList[position].type)
                })
            }

        }

    }

    /**
     * Reloads whenever the screen returns to the foreground, so counts and rows reflect changes
     * made on a detail screen.
     */
    override fun onResume() {
        super.onResume()
        loadData(false)
    }

    override fun initData() {
        initTab()
    }

    /**
     * Opens a full-screen popup over the decor view that is neither focusable nor closed by
     * outside touches, so the confirm button dismisses it. The rules page loads into its WebView,
     * and each call replaces the popupWindow field.
     */
    private fun showPop() {
        val rootView =
            window.decorView
        val view = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_pending_introduce, null)
        val mWebView = view.findViewById<WebView>(R.id.mWebView) //展示
        val mConfirmBtn = view.findViewById<Button>(R.id.mConfirmBtn)

        popupWindow = PopupWindow(view)
        popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.contentView = view
        popupWindow!!.isFocusable = false
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.isTouchable = true
        popupWindow!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        val linkUrl = "https://static.example/html/service_instroduce/assistant_review_rules.html"
        JSHookAop.loadUrl(mWebView,linkUrl)
        mWebView.loadUrl(linkUrl)
        PinsLog.log("本地url:" + linkUrl)
        mConfirmBtn.setOnClickListener {
            popupWindow!!.dismiss()

        }
    }

    /**
     * Issues two requests with the current user and search word: the count request and the list
     * request for module. For example, inquiry_pending_count 3 sets tab 0 to "图文（3）".
     * noShowIntroduce is passed through to decide whether the list result may show the popup.
     */
    fun loadData(noShowIntroduce: Boolean) {
        mViewModel.getWaitAuditCount(mUserId, search_word = mSearchStringData).observe(this) {
            mTabNames[0] = "图文（${it.inquiry_pending_count}）"
            mTabNames[1] = "视频（${it.video_pending_count}）"
            mTabNames[2] = "远程（${it.appointment_pending_count}）"
            if (mPendTab != null) {
                // If the tab at module - 501 is not already selected, selecting it fires
                // onTabSelected from initTab, which sets module from that position and calls
                // loadData again.
                mPendTab.getTabAt(module - 501)?.select()
                mPendTab.getTabAt(0)?.text = mTabNames[0]
                mPendTab.getTabAt(1)?.text = mTabNames[1]
                mPendTab.getTabAt(2)?.text = mTabNames[2]
            }

        }
        // A module outside 501 to 503 matches no branch, so no list is requested.
        when (module) {
            501 -> {
                mViewModel.getPendingInquiryList(mUserId, search_word = mSearchStringData)
                    .observe(this) {
                        // Each branch sets the adapter and mOrderList from the same result, which
                        // keeps click positions aligned with the shown rows.
                        mAdapter.data = it.toMutableList()
                        mAdapter.notifyDataSetChanged()
                        mOrderList.clear()
                        mOrderList.addAll(it)
                        if (noShowIntroduce) {
                            showIntroduce()
                        }
                    }
            }
            502 -> {
                mViewModel.getPendingVideoList(mUserId, search_word = mSearchStringData)
                    .observe(this) {
                        mAdapter.data = it.toMutableList()
                        mAdapter.notifyDataSetChanged()
                        mOrderList.clear()
                        mOrderList.addAll(it)
                        if (noShowIntroduce) {
                            showIntroduce()
                        }
                    }
            }
            503 -> {
                mViewModel.getPendingRemoteList(mUserId, search_word = mSearchStringData)
                    .observe(this) {
                        mAdapter.data = it.toMutableList()
                        mAdapter.notifyDataSetChanged()
                        mOrderList.clear()
                        mOrderList.addAll(it)
                        if (noShowIntroduce) {
                            showIntroduce()
                        }

                    }
            }
        }
    }

    /**
     * The flag is saved as true before the popup opens, so later launches read true in initView
     * and skip it.
     */
    private fun showIntroduce() {
        if (!mIntroduceShow) {
            SpTools.saveProp("KEY_PENDING_INTRODUCE", true)
            showPop()
        }
    }

    /**
     * Converts the selected tab position into module and reloads; unselect and reselect do
     * nothing.
     */
    private fun initTab() {
        mPendTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    module = tab.position + 501
                    loadData(false)
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun getLayoutRes(): Int = R.layout.activity_pending_order_list

    /**
     * Binds one PendingListBean to each row of the list.
     */
    class PendingAadpter :
        BaseQuickAdapter<PendingListBean, BaseViewHolder>(R.layout.item_pending_order_list) {
        override fun convert(holder: BaseViewHolder, item: PendingListBean) {
            val mStatusNameTv = holder.getView<TextView>(R.id.mStatusNameTv)
            val mDocNameTv = holder.getView<TextView>(R.id.mDocNameTv)
            val mHospitalTv = holder.getView<TextView>(R.id.mHospitalTv)
            val mPatientNameTv = holder.getView<TextView>(R.id.mPatientNameTv)
            val mSexAgeTv = holder.getView<TextView>(R.id.mSexAgeTv)
            val mOperateTv = holder.getView<TextView>(R.id.mOperateTv)
            val mContentTV = holder.getView<TextView>(R.id.mContentTV)
            val mTimeTv = holder.getView<TextView>(R.id.mTimeTv)
            val mOrderNurberTV = holder.getView<TextView>(R.id.mOrderNurberTV)
            mDocNameTv.text = item.doctor_name
            mHospitalTv.text = item.hospital_name
            mPatientNameTv.text = item.patient_name
            mStatusNameTv.text = item.pending_status_name
            mOrderNurberTV.text = "订单号码：" + item.order_sn
            // A null or empty complaint shows a fixed placeholder instead of the content.
            if (item.content.isNullOrEmpty()) {
                mContentTV.text = "主诉：无"
            } else {
                mContentTV.text = "主诉：${item.content}"
            }
            // A null operation_name shows "未填写" and an empty one shows "无". Other values are
            // parsed as a JSON list of strings and joined with commas, so ["a","b"] becomes "a,b".
            // An empty parsed list shows "无", and a parse exception shows the raw text.
            if (item.operation_name == null) {
                mOperateTv.text = "未填写"
            } else if (item.operation_name.orEmpty().isEmpty()) {
                mOperateTv.text = "无"
            } else {
                try {
                    val ret = JsonTools.fromJsonToList(item.operation_name, String::class.java)
                    if (ret.isEmpty()) {
                        mOperateTv.text = "无"
                    } else {
                        val ret = SysUtils.toString(ret, ",")
                        mOperateTv.text = ret
                    }
                } catch (e: Exception) {
                    mOperateTv.text = item.operation_name
                }
            }
            // Age is the current calendar year minus the birth year from the millisecond
            // timestamp, ignoring month and day.
            val age = if (item.patient_birthday != null) {
                val calendar = Calendar.getInstance()
                calendar.time = Date(item.patient_birthday as Long)
                "${Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR)}岁"
            } else "年龄：无"
            // An empty or null sex shows a placeholder and is joined with the age text by two
            // spaces.
            val sex = if (item.patient_sex.isNullOrEmpty()) "性别：无" else item.patient_sex
            mSexAgeTv.text = "$sex  " + age
            // Formats createdate with the device's default locale and time zone.
            val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
            val dateString = dateFormat.format(item.createdate)
            mTimeTv.text = "提交时间：${dateString}"
        }
    }
}
