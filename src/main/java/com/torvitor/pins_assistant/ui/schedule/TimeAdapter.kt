/*
 * Binds each ShareScheduleBean as a day cell that shows the week label and the day number, then
 * styles it in one of three cases. The cases are: showSchedule is false; showSchedule is true with
 * an empty scheduleList; showSchedule is true with schedules. In every case a selected item gets
 * white text on the circle_48_3072f6 background. When the item is not selected, the text colour
 * tells the cases apart. The 有号/约满 badge appears only in the third case.
 */
package com.torvitor.pins_assistant.ui.schedule

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.showSchedule
import com.torvitor.pins_assistant.data.model.doctor.ShareScheduleBean
import com.torvitor.pins_assistant.data.model.doctor.scheduleNumber

class TimeAdapter : BaseQuickAdapter<ShareScheduleBean, BaseViewHolder>(R.layout.item_time_share) {
    override fun convert(holder: BaseViewHolder, item: ShareScheduleBean) {
       val mDateTv = holder.getView<TextView>(R.id.mDateTv)
        val mStatus = holder.getView<TextView>(R.id.mStatus)
        holder.getView<TextView>(R.id.mWeekTv).text = item?.week
        mDateTv.text = item?.day.toString()
        // The result of showSchedule on time_set_date and serve_time chooses between the
        // availability styling and the grey styling in the else branch.
        if (showSchedule(item!!.time_set_date,item.serve_time)){
            // A null or empty scheduleList hides the badge and gives an unselected day dark-grey
            // text.
            if (item?.scheduleList.isNullOrEmpty()){
                mStatus.visibility = View.GONE
                if (item?.select == true) {
                    mDateTv.setTextColor(Color.parseColor("#ffffff"))
                    mDateTv.setBackgroundResource(R.drawable.circle_48_3072f6)
                } else {
                    mDateTv.setTextColor(Color.parseColor("#313233"))
                    mDateTv.setBackgroundResource(R.color.transparent)
                }
            }else{
                mStatus.visibility = View.VISIBLE
                // scheduleNumber takes a list, so the single item is wrapped in one. A true result
                // shows 有号 and a false result shows 约满.
                if (scheduleNumber(listOf(item) as MutableList<ShareScheduleBean>))
                    mStatus.text = "有号"
                else
                    mStatus.text = "约满"
                if (item?.select == true) {

                    mDateTv.setTextColor(Color.parseColor("#ffffff"))
                    mDateTv.setBackgroundResource(R.drawable.circle_48_3072f6)
                } else {
                    // Unselected days that have schedules use accent blue, which sets them apart
                    // from days with no schedules (#313233).
                    mDateTv.setTextColor(Color.parseColor("#3072f6"))
                    mDateTv.setBackgroundResource(R.color.transparent)
                }
            }
        }else{
            mStatus.visibility = View.GONE
            if (item?.select == true) {
                mDateTv.setTextColor(Color.parseColor("#ffffff"))
                mDateTv.setBackgroundResource(R.drawable.circle_48_3072f6)
            } else {
                // Unselected days that fail showSchedule get grey #939599 text, and their badge
                // stays hidden.
                mDateTv.setTextColor(Color.parseColor("#939599"))
                mDateTv.setBackgroundResource(R.color.transparent)
            }
        }

    }
}
