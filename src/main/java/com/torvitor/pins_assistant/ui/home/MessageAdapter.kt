/*
 * Turns each NIM RecentContact into a message row. The title comes from UserInfoHelper, the
 * summary from ImUtils.descOfMsg, and the time from timeText.
 */
package com.torvitor.pins_assistant.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.ImUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Recent conversations: the peer's name, the last message, its time (only the clock for today)
 * and the unread count, hidden at 0 and shown as 99+ above 99.
 */
class MessageAdapter : BaseQuickAdapter<RecentContact, BaseViewHolder>(R.layout.item_message) {

    override fun convert(holder: BaseViewHolder, item: RecentContact) {
        holder.setText(R.id.mNameTv, UserInfoHelper.getUserTitleName(item.contactId, item.sessionType))
            .setText(R.id.mContentTv, ImUtils.descOfMsg(item))
            .setText(R.id.mTimeTv, timeText(item.time))
        val unread = item.unreadCount
        // The count text is set even when the view is hidden, so a recycled row never keeps
        // another conversation's number.
        holder.setText(R.id.mCountTv, if (unread > 99) "99+" else unread.toString())
            .setGone(R.id.mCountTv, unread <= 0)
    }

    private fun timeText(time: Long): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        // Both the year and the day of year must match. Day of year alone would treat a message
        // from the same calendar day of an earlier year as today.
        val today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
        // Uses the default locale and time zone, the same zone the Calendar comparison above uses.
        return SimpleDateFormat(if (today) "HH:mm" else "yyyy-MM-dd").format(Date(time))
    }
}
