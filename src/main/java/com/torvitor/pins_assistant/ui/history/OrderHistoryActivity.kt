/*
 * Shows a doctor's order history in three kinds, numbered 501, 502 and 503, with search, a status
 * filter, pull-to-refresh and paging. The filter object in mViewModel.mOrderBox holds the order
 * type, status, search word and createdate cursor. Each handler edits that object and assigns it
 * back, and the observer on mOrderBox then calls getList. getList picks the ViewModel query for
 * the type and either replaces the adapter's list or appends to it. Tab counts and tab click
 * listeners are set up only once loadNumber's result arrives.
 */
package com.torvitor.pins_assistant.ui.history

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaeger.library.StatusBarUtil
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.ui.order.InquiryOrderDetailActivity
import com.torvitor.pins_assistant.ui.order.RemoteOrderDetailActivity
import com.torvitor.pins_assistant.vm.business.OrderHistoryViewModel
import kotlinx.android.synthetic.main.activity_order_history.*

class OrderHistoryActivity : BaseActivity() {

    // Its mOrderBox holds the filter that the list requests here are built from.
    val mViewModel: OrderHistoryViewModel by viewModels()
    // Created in initView; the load-more, click and list callbacks all read it.
    lateinit var mAdapter: OrderHisToryAdapter
    // A new popup is built on every showPop call, so only module and mStatus carry the selection
    // from one opening to the next.
    lateinit var mPopupWindow: SelectInquiryPopupWindow
    // Also used as a tab index through module - 501, so 502 maps to tab 1.
    var module: Int = 501   //图文501，视频502，远程503
    // Null means no status filter; the popup's dismiss listener uses it to colour the filter icon.
    var mStatus: Int? = null
    var doctor_id: String? = null
    private val mTabNames = arrayOf("图文", "视频", "远程")
    // Sent only to the graphic and video queries and never assigned here, so it stays null unless
    // set from outside.
    var doctor_reply: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageView(this, null)
        super.onCreate(savedInstanceState)

    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutRes(): Int = R.layout.activity_order_history

    override fun initView() {
        UiUtils.hideInputMethod(mActivity, currentFocus)
        // Falls back to 501 when the intent has no "type" extra.
        module = intent.getIntExtra("type", 501)
        doctor_id = intent.getStringExtra("doctor_id")
        mBackImg.setOnClickListener {
            finish()
        }
        mSearchBar.mSearchEt.hint = "请输入患者姓名或问诊医生搜索"
        // All three search bar callbacks go to searchClick; `it!!` throws if the bar passes null.
        mSearchBar.mClickRightListener = {
            searchClick(it!!)
        }
        mSearchBar.mSearchListener = {
            searchClick(it!!)
        }
        mSearchBar.mClearListener = {
            searchClick(it!!)
        }
        // Adds three blank tabs; loadNumber gives them labels and click listeners later.
        for (i in 0..2) {
            mHistoryTab.addTab(mHistoryTab.newTab())
        }
        //刷新
        mHistorySmartRl.setOnRefreshListener {
            // Clearing the cursor and assigning the box back makes the observer call getList with
            // createdate null, so the list is replaced from the first page.
            val value = mViewModel.mOrderBox.value
            value?.createdate = null
            mViewModel.mOrderBox.value = value
        }
        //加载更多
        mHistorySmartRl.setOnLoadMoreListener {
            // An empty list has no last createdate to page from, so load-more stops at once.
            if (mAdapter.data.isEmpty()) {
                mHistorySmartRl.finishLoadMore()
                return@setOnLoadMoreListener
            }
            val value = mViewModel.mOrderBox.value
            // The last item's createdate becomes the paging cursor, and a non-null cursor makes
            // getList append.
            value?.createdate = mAdapter.data.last().createdate
            mViewModel.mOrderBox.value = value
        }
        mSelectRv.setOnClickListener {
            mSelectImg.setImageResource(R.drawable.ic_selcet_patient_type)
            mSelectTV.setTextColor(Color.parseColor("#3072f6"));
            showPop()
            // Shown behind the popup and hidden again by the popup's dismiss listener.
            mViewBack.visibility = View.VISIBLE
            mPopupWindow.showAsDropDown(it, 0, 0)
        }

        mAdapter = OrderHisToryAdapter()
        val reportEmpty = layoutInflater.inflate(R.layout.empty_list_view_1, null)
        reportEmpty.findViewById<TextView>(R.id.mEmptyTv1).text = "暂无审核历史"
        mAdapter.setEmptyView(reportEmpty)
        mHistoryRv.layoutManager = LinearLayoutManager(mActivity)
        mHistoryRv.adapter = mAdapter

        // Ends the refresh or load-more spinner on both success and error, so it also stops when a
        // request fails.
        mViewModel.mStateLiveData.observe(this) {
            when (it) {
                is SuccessState, is ErrorState -> {
                    if (mHistorySmartRl.isRefreshing)
                        mHistorySmartRl.finishRefresh()
                    if (mHistorySmartRl.isLoading)
                        mHistorySmartRl.finishLoadMore()
                }
                else -> {}
            }
        }
        // Every assignment to mOrderBox.value runs the query again with the box's current fields.
        mViewModel.mOrderBox.observe(this) {
            getList(it.orderType, it.orderStatus, it.searchWord, it.createdate)
        }
        // Type 503 opens the remote detail screen and every other type opens the inquiry detail;
        // both get relation_app_order_id as "pending_id".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.data [position]
            val relation_app_order_id = bean.relation_app_order_id
            if (bean.type == 503) {//远程
                val intent = Intent(mActivity, RemoteOrderDetailActivity::class.java)
                intent.putExtra("pending_id", relation_app_order_id)
                intent.putExtra("type", bean.type)
                startActivity(intent)
            }else{//图文、视频
                val intent = Intent(mActivity, InquiryOrderDetailActivity::class.java)
                intent.putExtra("pending_id", relation_app_order_id)
                intent.putExtra("type", bean.type)
                startActivity(intent)
            }
        }
    }

    // A new keyword clears the cursor and the status filter. The list is then requested from the
    // first page even if the keyword is unchanged, using module rather than the box's orderType.
    fun searchClick(keyword: String) {
        val value = mViewModel.mOrderBox.value
        if (value?.searchWord != keyword) {
            value?.searchWord = keyword
            value?.createdate = null
            value?.orderStatus = null
            mStatus = null
            mViewModel.mOrderBox.value = value
        }
        getList(module, value?.orderStatus, value?.searchWord, null)
    }

    private fun showPop() {

        // Built with the current module and mStatus so the popup can mark the current choice.
        mPopupWindow = SelectInquiryPopupWindow(this, module, mStatus)
        mPopupWindow.mOnSelectTypeListener = (object : OnSelectTypeListener {
            override fun onSelectType(
                view: View,
                inquiryType: Int,
                inquiryStatus: Int?,
                statusName: String,
            ) {
                // Tapping the option that is already selected does nothing.
                if (mPopupWindow.mCurrentSelectView == view) {
                    return
                }
                val value = mViewModel.mOrderBox.value
                // Choosing an option also clears the search word and the cursor, so the new query
                // starts at the first page with no keyword.
                value?.orderType = inquiryType
                value?.orderStatus = inquiryStatus
                value?.searchWord = null
                mStatus = inquiryStatus
                value?.createdate = null
                mViewModel.mOrderBox.value = value
                // Empties the visible search text to match the cleared searchWord.
                mSearchBar.mSearchEt.setText(null)
                // Moves the activated highlight from the old option view to the tapped one.
                mPopupWindow.mCurrentSelectView?.apply {
                    this.isActivated = false
                }
                mPopupWindow.mCurrentSelectView = view
                mPopupWindow.mCurrentSelectView?.apply {
                    this.isActivated = true
                }
                // Moves the tab selection when the popup changes the type; for example, choosing
                // 503 selects tab 2.
                if (module != inquiryType) {
                    module = inquiryType
                    mHistoryTab.getTabAt(module - 501)?.select()
                }
                mPopupWindow.dismiss()
            }
        })
        mPopupWindow.setOnDismissListener {
            // After the popup closes, the icon and text colour show whether a status filter is
            // active.
            if (mStatus == null) {
                mSelectImg.setImageResource(R.drawable.icon_no_select_patient_type)
                mSelectTV.setTextColor(Color.parseColor("#292F38"));
            } else {
                mSelectImg.setImageResource(R.drawable.ic_selcet_patient_type)
                mSelectTV.setTextColor(Color.parseColor("#3072f6"));
            }
            mViewBack.visibility = View.GONE
        }
    }

    override fun initData() {
        // Starts the count request, then loads the first page for the current module.
        loadNumber()
        mTabSelect(module)
    }

    private fun loadNumber() {
        mViewModel.getHistoryCount(mUserId, doctor_id, null)
            .observe(this@OrderHistoryActivity) { bean ->
                mTabNames[0] = "图文（${bean.inquiry_count}）"
                mTabNames[1] = "视频（${bean.video_count}）"
                mTabNames[2] = "远程（${bean.appointment_count}）"
                // Stops if the synthetic view lookup returns null.
                if (mHistoryTab == null)
                    return@observe
                mHistoryTab.getTabAt(module - 501)?.select()

                // Tab index i calls mTabSelect with type 501 + i.
                mHistoryTab.getTabAt(0)?.apply {
                    this.view.setOnClickListener {
                        mTabSelect(501)
                    }
                    this.setText(mTabNames[0])
                }
                mHistoryTab.getTabAt(1)?.apply {
                    this.view.setOnClickListener {
                        mTabSelect(502)
                    }
                    this.text = mTabNames[1]
                }
                mHistoryTab.getTabAt(2)?.apply {
                    this.view.setOnClickListener {
                        mTabSelect(503)
                    }
                    this.text = mTabNames[2]
                }

            }
    }

    // Switches type and clears the status and cursor but keeps the search word. It resets the
    // filter icon to its inactive colours, then requests the first page.
    private fun mTabSelect(inquiryType: Int) {
        val value = mViewModel.mOrderBox.value
        module = inquiryType
        value?.orderType = inquiryType
        value?.orderStatus = null
        value?.createdate = null
        mStatus = null
        mViewModel.mOrderBox.value = value
        mSelectImg.setImageResource(R.drawable.icon_no_select_patient_type)
        mSelectTV.setTextColor(Color.parseColor("#292F38"))
        getList(module, value?.orderStatus, value?.searchWord, null)
    }

    // Each call observes a new LiveData returned by the ViewModel. A null createdate replaces the
    // adapter data and any other value appends. A type other than 501, 502 or 503 requests
    // nothing.
    fun getList(
        inquiryType: Int,
        inquiryStatus: Int?,
        searchString: String?,
        createdate: Long?,
    ) {
        when (inquiryType) {
            501 -> {
                mViewModel.getGraphicHistoryList(
                    mUserId,
                    inquiryStatus,
                    searchString,
                    createdate,
                    doctor_id,
                    doctor_reply
                ).observe(this) { list ->
                    if (createdate == null) {
                        mAdapter.data = list.toMutableList()
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.addData(list)
                    }
                }
            }

            502 -> {
                mViewModel.getVideoHistoryList(
                    mUserId,
                    inquiryStatus,
                    searchString,
                    createdate,
                    doctor_id,
                    doctor_reply
                ).observe(this) { list ->
                    if (createdate == null) {
                        mAdapter.data = list.toMutableList()
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.addData(list)
                    }
                }
            }

            503 -> {
                // Unlike the other two queries, the remote query takes no doctor_reply.
                mViewModel.getRemoteHistoryList(
                    mUserId,
                    inquiryStatus,
                    searchString,
                    createdate,
                    doctor_id
                ).observe(this) { list ->
                    if (createdate == null) {
                        mAdapter.data = list.toMutableList()
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.addData(list)
                    }
                }
            }
        }
    }
}
