/*
 * Lists recent NIM conversations from MessageViewModel and opens a chat on tap or offers deletion
 * on long press. Each onResume asks the view model to reload, and the observer registered in
 * initData pushes the whole list into the adapter and asks the hosting MainActivity's view model
 * to refresh its unread count. mAdapter is lateinit and created in initView, so the observer and
 * both listeners rely on initView having run first.
 */
package com.torvitor.pins_assistant.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseFragment
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity
import com.torvitor.pins_assistant.app.utils.buildBase
import com.torvitor.pins_assistant.vm.home.MessageViewModel

class MessageFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_message
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    lateinit var mAdapter: MessageAdapter

    val mViewModel by viewModels<MessageViewModel>()

    override fun initView() {
        val toolbar: View = requireView().findViewById(R.id.mToolbar)
        toolbar.findViewById<TextView>(R.id.mTitleTv).text = "消息"
        // INVISIBLE rather than GONE keeps the left slot's space, so the title stays where the
        // layout places it.
        toolbar.findViewById<ImageView>(R.id.mLeftImg).visibility = View.INVISIBLE

        mAdapter = MessageAdapter()
        // The tapped row's contactId selects which conversation InquiryMessageActivity opens.
        mAdapter.setOnItemClickListener{_,_,position ->
            InquiryMessageActivity.start(activity, (mAdapter.data[position] as RecentContact).contactId)
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            val recent: RecentContact = mAdapter.data[position] as RecentContact
            val deleteDialog = CustomAlertDialog(activity)
            deleteDialog.setTitle(UserInfoHelper.getUserTitleName(recent.contactId, recent.sessionType))
            deleteDialog.addItem("删除对话") {
                // Removes the conversation entry and then clears its local chat history through
                // NIM.
                NIMClient.getService(MsgService::class.java).deleteRecentContact(recent)
                NIMClient.getService(MsgService::class.java).clearChattingHistory(
                    recent.contactId,
                    recent.sessionType
                )
                // Drops the row locally so the list updates without a reload; position is the one
                // captured when the long press happened.
                mAdapter.removeAt(position)
            }
            deleteDialog.show()
            // Returning true marks the long press as consumed.
            true
        }
        requireView().findViewById<RecyclerView>(R.id.mMessageRv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mMessageRv).buildBase(0)
        mAdapter.setEmptyView(R.layout.empty_list_view_2)
    }

    override fun initData() {
        // The cast requires this fragment to be hosted by MainActivity; any other host throws
        // ClassCastException on the first emission.
        mViewModel.mMessageList.observe(viewLifecycleOwner){
            (activity as MainActivity).mViewModel.getUnReadCount_2()
            // Replaces the adapter's list outright and redraws every row, so each reload is a full
            // refresh.
            mAdapter.data =it
            mAdapter.notifyDataSetChanged()
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made while another screen was open show up on
        // return.
        mViewModel.getMessageList()

    }
}
