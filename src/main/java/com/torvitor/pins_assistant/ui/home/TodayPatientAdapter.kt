/*
 * Binds one of today's appointment rows: the patient name, a disease summary, the phone number, a
 * finished mark and a three-way status. When connected, the row shows elapsed session time; when
 * requested but not connected, it shows a waiting state; otherwise it shows a reminder button and
 * count. The state is chosen from the item's mIsConnect and mIsRequest flags. The elapsed time is
 * computed once per bind, so it only advances when the row is rebound. Finally, the row's reminder
 * TextView is handed to the shared TimerViewHolder held by AppointmentTodayPatientListActivity if
 * that holder tracks this appointment.
 */
package com.torvitor.pins_assistant.ui.home

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.TimerViewHolder
import com.torvitor.pins_assistant.data.model.order.AppointmentServingPatientListBean
import java.util.Date

class TodayPatientAdapter : BaseQuickAdapter<AppointmentServingPatientListBean, BaseViewHolder>(
    R.layout.item_appointment_today_patient
) {
    override fun convert(holder: BaseViewHolder, item: AppointmentServingPatientListBean) {
        var diseaseTime = ""
        // The disease duration gets a year-unit suffix, so a value of 3 becomes "3年". A null value
        // leaves the string empty.
        if (item.user_disease_time != null) {
            diseaseTime = item.user_disease_time.toString() + "年"
        }
        var userDiseaseSource: String = diseaseTime
        // user_disease holds a JSON array of strings that is parsed and joined with single spaces.
        // When a duration exists, two spaces separate it from the names. For example, a duration
        // of 3 with ["A","B"] gives "3年  A B". With no user_disease, only the duration text is
        // shown.
        item.user_disease?.let {
            val userDisease: MutableList<String?> =
                JsonTools.fromJsonToList(it, String::class.java)
            val sourceStr = userDisease.joinToString(separator = " ")
            userDiseaseSource =
                (if (diseaseTime.isNotEmpty()) "$diseaseTime  " else diseaseTime) + sourceStr
        }

        // The phone container is hidden when there is no telephone number.
        holder.getView<ConstraintLayout>(R.id.mTelCl).visibility =
            if (item.user_telephone == null) View.GONE else View.VISIBLE
        holder.setText(R.id.mPatientName, item.patient_name)
            .setText(R.id.mPatientSexAge, userDiseaseSource)
            .setText(R.id.mTelTv, item.user_telephone)
        holder.getView<ImageView>(R.id.mFinishedStatusIv).visibility =
            if (item.appointment_finished) View.VISIBLE else View.GONE
        holder.getView<ConstraintLayout>(R.id.mTelCl).visibility =
            if (item.user_telephone == null) View.GONE else View.VISIBLE

        var mPatientStatus = holder.getView<TextView>(R.id.mPatientStatusTv) //患者状态(未上线-红，等待上线-橙，上线-蓝)
        var mSmsTv = holder.getView<TextView>(R.id.mSmsTv) // 发送提醒
        var mSmsCount = holder.getView<ConstraintLayout>(R.id.mSmsCountCl) //提醒数量
        var mConnectTime = holder.getView<TextView>(R.id.mConnectTimeTv) //程控时长

        // The connected state takes priority over the request flag, and the reminder views are
        // hidden while in session.
        if (item.mIsConnect) {//会议连接成功
            mPatientStatus.text = "程控中"
            mPatientStatus.setTextColor(Color.parseColor("#3072F6"))
            mPatientStatus.setBackgroundColor(Color.parseColor("#EBF1FF"))
            mSmsTv.visibility = View.GONE
            mSmsCount.visibility = View.GONE

            item.connectTimestamp?.let {
                // connectTimestamp is treated as epoch milliseconds, and the difference is
                // converted to whole seconds. For example, 3725 seconds formats as 01:02:05. Hours
                // are not wrapped at 24.
                val appointmentTime = (Date().time - it.toLong()) / 1000
                val duration = (appointmentTime / 3600).toInt()
                val minutes = (appointmentTime % 3600 / 60).toInt()
                val seconds = (appointmentTime % 60).toInt()
                val time = String.format("%02d:%02d:%02d", duration, minutes, seconds)
                val contentText = "已程控 $time"
                mConnectTime.text = contentText
            }
        } else {
            if (item.mIsRequest && !item.mIsConnect) { //发起连接，但未连接成功
                mPatientStatus.text = "候诊中"
                mPatientStatus.setTextColor(Color.parseColor("#FF8201"))
                mPatientStatus.setBackgroundColor(Color.parseColor("#FFF5EB"))
                mSmsTv.visibility = View.GONE
                mSmsCount.visibility = View.GONE
                // The time text is cleared because row views are recycled and may still hold a
                // previous connected row's text.
                mConnectTime.text = ""
            } else {
                mPatientStatus.text = "未上线"
                mPatientStatus.setTextColor(Color.parseColor("#FF4E3A"))
                mPatientStatus.setBackgroundColor(Color.parseColor("#FFEDEB"))
                mSmsTv.visibility = View.VISIBLE   //小助手提醒按钮
                holder.getView<TextView>(R.id.mSmsCountTv).text =
                    item.assistant_remind_count.toString()
                // The reminder count is always written to the text view, but its container is
                // hidden when the count is zero.
                mSmsCount.visibility = if (item.assistant_remind_count == 0) View.GONE else View.VISIBLE
                mConnectTime.text=""
            }
        }

        val position = holder.adapterPosition
        val timerViewHolder =
            AppointmentTodayPatientListActivity.timerViewHolder.value as TimerViewHolder
        // Only appointments whose id string is a key in viewMap pass this row's reminder TextView
        // to the holder under that key.
        if (timerViewHolder.viewMap.keys.contains(item.appointment_id.toString())) {
            timerViewHolder.updateViewInfo(item.appointment_id.toString(), mSmsTv)
        }

    }
}
