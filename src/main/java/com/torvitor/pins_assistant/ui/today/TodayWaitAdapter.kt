/*
 * Binds TodayOrderBean rows into the item_today_wait layout for one consultation type. The type is
 * fixed when the adapter is built. In convert, the type picks the pair of icons and the time
 * label, "接诊时间" for 501 and 502 or "程控时间" for 503. The shared part then writes the order number,
 * doctor, hospital, complaint and a patient line made from name, sex and age.
 */
package com.torvitor.pins_assistant.ui.today

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.data.model.order.TodayOrderBean

import java.util.Calendar
import java.util.Date

/**
 * 待接诊Adapter
 * @constructor
 *
 * @param type 问诊类型  501：图文  502：视频  503：远程
 */
class TodayWaitAdapter(val type:Int) : BaseQuickAdapter<TodayOrderBean, BaseViewHolder>(R.layout.item_today_wait) {
    /**
     * Suppresses the lint warning about text built by string concatenation in setText.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TodayOrderBean) {
        holder.setText(R.id.mSerialTv,"订单号码：${item.order_sn}")
        // A type outside 501–503 skips this block, so the icons and time texts stay as the layout
        // sets them.
        when(type){
            501 -> {
                holder.setImageResource(R.id.mBallImg,R.drawable.icon_graphic_ball)
                    .setImageResource(R.id.mTypeImg,R.drawable.icon_graphic_round)
                    .setText(R.id.mAcceptTimeTv,"接诊时间：${item.service_time}")
                    .setText(R.id.mOrderTimeTv,"接诊时间：${item.service_time}")
            }
            502 -> {
                holder.setImageResource(R.id.mBallImg,R.drawable.icon_video_ball)
                    .setImageResource(R.id.mTypeImg,R.drawable.icon_video_round)
                    .setText(R.id.mAcceptTimeTv,"接诊时间：${item.service_time}")
                    .setText(R.id.mOrderTimeTv,"接诊时间：${item.service_time}")
            }
            503 ->{
                holder.setImageResource(R.id.mBallImg,R.drawable.icon_remote_ball)
                    .setImageResource(R.id.mTypeImg,R.drawable.icon_remote_round)
                    .setText(R.id.mAcceptTimeTv,"程控时间：${item.service_time}")
                    .setText(R.id.mOrderTimeTv,"程控时间：${item.service_time}")
            }
        }
        //患者信息设置
        val sex = if(!item.patient_sex.isNullOrEmpty()){
            // The trailing space separates sex from what follows. A null or empty sex gives an
            // empty string, so nothing extra is added for it.
            item.patient_sex + " "
        }else{
            ""
        }
        // patient_birthday is read as epoch milliseconds. A value of 0 means no age is
        // shown. The age is only the difference between calendar years: born in year Y, shown in
        // year Y+34 → "34岁", whatever the month.
        val age = if (item.patient_birthday != 0L){
            val birthdayInstance = Calendar.getInstance()
            birthdayInstance.setTime(Date(item.patient_birthday))
            val currentInstance = Calendar.getInstance()
            "${currentInstance.get(Calendar.YEAR)-birthdayInstance.get(Calendar.YEAR)}岁"
        }else{
            ""
        }

        // Patient line layout: with name "张三", sex "男" and age "34岁", it reads "张三  男  34岁". If
        // sex and age are both empty, only the name and padding spaces remain.
        holder.setText(R.id.mDoctorTv,item.doctor_name.toString())
            .setText(R.id.mHospitalNameTv,item.hospital_name)
            .setText(R.id.mPatientTv,"${item.patient_name}  $sex $age")
            .setText(R.id.mMainContentTv,"主诉：${item.content}")
    }

}
