/*
 * Binds each ScheduleDetail row of item_schedule_list to its time frame and a booked-over-capacity
 * count.
 */
package com.torvitor.pins_assistant.ui.schedule

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.data.model.doctor.ScheduleDetail

class ScheduleAdapter : BaseQuickAdapter<ScheduleDetail, BaseViewHolder>(R.layout.item_schedule_list){
    override fun convert(holder: BaseViewHolder, item: ScheduleDetail) {
        holder.getView<TextView>(R.id.mTypeTv).text = item.time_frame
        // Booked count over capacity; for example, usage_size 3 with total_size 10 shows as 3/10.
        holder.getView<TextView>(R.id.mReserveTv).text = "${item.usage_size}/${item.total_size}"
    }

}
