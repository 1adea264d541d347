/*
 * Shows the current user's notices in a paged, pull-to-refresh list backed by WorkSpaceViewModel.
 * initView wires the toolbar, adapter and refresh layout, plus a state observer that stops the
 * refresh or load-more spinner once any request succeeds or fails. initData then loads the first
 * page. getList is the single loading path: a null cursor replaces the list, and a createdate
 * cursor appends the next page. Tapping a notice opens its android_url and marks it read. The
 * toolbar's right button checks the unread count before offering to mark everything read, which
 * reloads from the first page.
 */
package com.torvitor.pins_assistant.ui.home

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.utils.buildBase
import com.torvitor.pins_assistant.app.utils.UriUtils
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.vm.home.WorkSpaceViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class NoticeListActivity : BaseActivity() {

    private val mViewModel: WorkSpaceViewModel by viewModels()

    lateinit var mNoticeAdapter: NoticeAdapter

    override fun getLayoutRes(): Int {
        return R.layout.activity_message_list
    }

    override fun initView() {
        findViewById<View>(R.id.mToolbar).apply {
            findViewById<TextView>(R.id.mTitleTv).text = "消息"
            findViewById<ImageView>(R.id.mLeftImg).setOnClickListener { finish() }

            findViewById<TextView>(R.id.mTextRight).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTextRight).setTextColor(Color.parseColor("#3072F6"))
            findViewById<TextView>(R.id.mTextRight).text = "一键已读"
            // Asks the server for the unread count first, so the dialog shown depends on whether
            // anything is unread.
            findViewById<TextView>(R.id.mTextRight).setOnClickListener {
                getUnreadCount()
            }
        }

        mNoticeAdapter = NoticeAdapter()
        mNoticeAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            UriUtils.parseMainUri(this, this, mNoticeAdapter.data[i].android_url, false)
            // The item is updated in place only after the server confirms the read, by setting
            // read_status to 1 and redrawing row i alone.
            mViewModel.setNoticeRead(mNoticeAdapter.data[i].id).observe(this) {
                mNoticeAdapter.data[i].read_status = 1
                mNoticeAdapter.notifyItemChanged(i)
            }
        }

        findViewById<RecyclerView>(R.id.mMessageRv).adapter = mNoticeAdapter
        findViewById<RecyclerView>(R.id.mMessageRv).buildBase()
        findViewById<SmartRefreshLayout>(R.id.mMessageSmartSl)
            .setOnRefreshListener { getList(null) }
        findViewById<SmartRefreshLayout>(R.id.mMessageSmartSl).setOnLoadMoreListener {
            // With no items there is no cursor to page from, so the load-more spinner is closed at
            // once instead of being left running.
            if (mNoticeAdapter.data.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.mMessageSmartSl)
                    .finishLoadMore()
                return@setOnLoadMoreListener
            } else {
                // Paging is keyed by the createdate of the last loaded item. For example, if the
                // last row has createdate 1700, the next request asks for notices after that
                // cursor.
                getList(mNoticeAdapter.data.last().createdate)
            }
        }

        // Spinners are closed on both SuccessState and ErrorState, so a failed request does not
        // leave the list stuck refreshing.
        mViewModel.mStateLiveData.observe(this) {
            //请求已完成，关闭加载框
            if (it is SuccessState || it is ErrorState) {
                if (findViewById<SmartRefreshLayout>(R.id.mMessageSmartSl).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.mMessageSmartSl).finishRefresh()
                }
                if (findViewById<SmartRefreshLayout>(R.id.mMessageSmartSl).isLoading) {
                    findViewById<SmartRefreshLayout>(R.id.mMessageSmartSl).finishLoadMore()
                }
            }
        }
    }

    private fun getUnreadCount() {
        mViewModel.getUnreadNoticeSize(mUserId).observe(this) {
            if (it.unread_count > 0) {
                setAllNoticeReaded(true)
            } else {
                setAllNoticeReaded(false)
            }
        }
    }

    private fun setAllNoticeReaded(haveNoread: Boolean) {
        if (haveNoread) {
            val normalDialog = AlertDialog.showDialog(
                mActivity,
                "确认将所有未读消息置为已读吗？"
            )
            normalDialog.showCancelButton(true)
            normalDialog.setOnOkListener {
                mViewModel.markAllRead(mUserId).observe(this) {
                    // After all notices are marked read, the list is reloaded from the first page
                    // so every row shows its new status.
                    initData()
                }
                normalDialog.dismiss()
                // Returning true from the OK listener goes together with the explicit dismiss
                // above.
                true
            }
        } else {
            val normalDialog = AlertDialog.showDialog(
                mActivity,
                "您暂时没有未读消息"
            )
            normalDialog.showCancelButton(false)
            normalDialog.setOkLabel("知道了")
        }
    }

    override fun initData() {
        super.initData()
        getList(null)
    }

    // The adapter's data setter is internal to the adapter library
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun getList(createdate: Long?) {
        mViewModel.getNoticeList(mUserId, createdate).observe(this) {
            if (createdate == null) {
                // A null cursor means a fresh first page, so the old rows are replaced rather than
                // appended, and the empty view is set again.
                mNoticeAdapter.data = it.toMutableList()
                mNoticeAdapter.notifyDataSetChanged()
                showEmpty()
            } else {
                mNoticeAdapter.addData(it)
            }
        }
    }

    private fun showEmpty() {
        val view = layoutInflater.inflate(R.layout.empty_list_view_3, null)
        view.findViewById<TextView>(R.id.mEmptyTv3).text =
            "暂无新消息"
        view.findViewById<ImageView>(R.id.mEmptyImg3).setImageResource(R.drawable.ic_focus_empty_img)
        mNoticeAdapter.setEmptyView(view)
    }
}
