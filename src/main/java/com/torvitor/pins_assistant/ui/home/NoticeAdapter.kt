/*
 * Binds each NoticeBean to an item_notice_list row, showing title, message, a fixed trumpet icon,
 * the formatted creation time and a dot marking unread notices.
 */
package com.torvitor.pins_assistant.ui.home

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.data.model.NoticeBean
import java.text.SimpleDateFormat

class NoticeAdapter : BaseQuickAdapter<NoticeBean, BaseViewHolder>
    (R.layout.item_notice_list) {
    override fun convert(holder: BaseViewHolder, noticeBean: NoticeBean) {
        // A new formatter per bind, using the default locale and time zone, renders times like
        // 2-digit month, day, hour, minute and second.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        holder.setText(R.id.title, noticeBean.title)
            .setText(R.id.content, noticeBean.message)
            .setImageResource(R.id.image, R.mipmap.icon_trumpet)
            .setText(R.id.createdateView, sdf.format(noticeBean.createdate))
        val iconDotView = holder.getView<ImageView>(R.id.icon_dot)
        // Only read_status 0 shows the dot; any other value hides it, and INVISIBLE keeps its
        // space so rows stay aligned.
        if (noticeBean.read_status == 0) {
            iconDotView.visibility = View.VISIBLE
        } else {
            iconDotView.visibility = View.INVISIBLE
        }
    }
}
