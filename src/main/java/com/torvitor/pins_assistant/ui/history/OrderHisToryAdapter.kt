/*
 * Binds each OrderBean to one row of the order history list. convert turns the numeric status into
 * a coloured label whose width follows its character count. It picks the time line by order type
 * and builds the patient summary from name, sex and birthday. Statuses 211 to 218 and types 501 to
 * 503 drive all the branching.
 */
package com.torvitor.pins_assistant.ui.history

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.data.model.order.OrderBean
import java.text.SimpleDateFormat

/**
 * Rows are inflated from R.layout.item_order_history, and BaseQuickAdapter calls convert each time
 * it binds a row, so everything below runs once per bind.
 */
class OrderHisToryAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_order_history) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        // Both formatters are created on every bind. sdf gives date plus minute for start and
        // submit times. sdf2 gives the date alone for remote appointments, whose time is appended
        // as a separate string.
        @SuppressLint("SimpleDateFormat")
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")

        @SuppressLint("SimpleDateFormat")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd")

        val mState = holder.getView<TextView>(R.id.mStateTv)
        val mPatientInfoTv = holder.getView<TextView>(R.id.mPatientInfoTv)
        // Each status from 211 to 218 sets the label text, text colour and background image
        // together. A status outside this range leaves all three as the recycled view already had
        // them.
        when (item.status) {
            211 -> {
                mState.text = "待审核"
                mState.setTextColor(context.resources.getColor(R.color.C_FF8201))
                mState.setBackgroundResource(R.mipmap.ic_order_state_yellow)
            }

            212 -> {
                mState.text = "审核取消"
                mState.setTextColor(context.resources.getColor(R.color.C_FF4E3A))
                mState.setBackgroundResource(R.mipmap.ic_order_state_red2)
            }

            213 -> {
                mState.text = "审核不通过"
                mState.setTextColor(context.resources.getColor(R.color.C_FF4E3A))
                mState.setBackgroundResource(R.mipmap.ic_order_state_red3)
            }

            214 -> {
                // Statuses 214 and 215 share colours but choose their text by type, so a 503 order
                // gets a different label from other types.
                if (item.type == 503) {
                    mState.text = "待程控"
                } else {
                    mState.text = "待接诊"
                }
                mState.setTextColor(context.resources.getColor(R.color.C_3072f6))
                mState.setBackgroundResource(R.mipmap.ic_order_state_blue)
            }

            215 -> {
                if (item.type == 503) {
                    mState.text = "程控当天"
                } else {
                    mState.text = "接诊中"
                }
                mState.setTextColor(context.resources.getColor(R.color.C_3072f6))
                mState.setBackgroundResource(R.mipmap.ic_order_state_blue)
            }

            216 -> {
                mState.text = "服务取消"
                mState.setTextColor(context.resources.getColor(R.color.C_FF4E3A))
                mState.setBackgroundResource(R.mipmap.ic_order_state_red2)
            }

            217 -> {
                mState.text = "服务完成"
                mState.setTextColor(context.resources.getColor(R.color.C_939599))
                mState.setBackgroundResource(R.mipmap.ic_order_state_gray)
            }

            218 -> {
                mState.text = "未服务"
                mState.setTextColor(context.resources.getColor(R.color.C_FF4E3A))
                mState.setBackgroundResource(R.mipmap.ic_order_state_red)
            }
        }

        // This must run after the status mapping because it measures the label just set. Three
        // characters give 70, four give 85 and five give 100, each passed through UiUtils.dip2px.
        // For example, status 213 sets a five-character label and so gets width 100. Other lengths
        // keep the current width.
        when (mState.text.toString().length) {
            3 -> {
                val layoutParams = mState.layoutParams
                layoutParams.width = UiUtils.dip2px(context, 70f)
                mState.layoutParams = layoutParams
            }

            4 -> {
                val layoutParams = mState.layoutParams
                layoutParams.width = UiUtils.dip2px(context, 85f)
                mState.layoutParams = layoutParams
            }

            5 -> {
                val layoutParams = mState.layoutParams
                layoutParams.width = UiUtils.dip2px(context, 100f)
                mState.layoutParams = layoutParams
            }
        }

        // Hospital text is set only for a non-empty name; otherwise the view keeps what it had.
        if (!item.hospital_name.isNullOrEmpty()) {
            holder.setText(R.id.mHospitalTv, item.hospital_name.toString())
        }

        holder.setText(R.id.mProgressTv, "订单号码：${item.order_sn}")

        // Types 501 and 502 first show the start time. For statuses 212, 213 and 216, a second
        // setText on the same view replaces it with the creation time. Type 503 shows the
        // appointment date followed by appointment_time.
        when (item.type) {
            501 -> {
                //图文
                holder.setText(R.id.mAcceptTimeTv, "接诊时间：" + sdf.format(item.start_time))

                if (item.status == 213 || item.status == 216 || item.status == 212) {
                    holder.setText(R.id.mAcceptTimeTv, "提交时间：" + sdf.format(item.createdate))
                }
            }

            502 -> {
                //视频
                holder.setText(R.id.mAcceptTimeTv, "接诊时间：" + sdf.format(item.start_time))

                if (item.status == 213 || item.status == 216 || item.status == 212) {
                    holder.setText(R.id.mAcceptTimeTv, "提交时间：" + sdf.format(item.createdate))
                }
            }

            503 -> {
                holder.setText(
                    R.id.mAcceptTimeTv,
                    "程控时间：" + sdf2.format(item.appointment_date) + " " + item.appointment_time
                )
            }
        }

        holder.setText(R.id.mAcceptDoctorTv, item.doctor_name)
            .setText(R.id.mMainContentTv, "主诉: ${item.content}")

        var gender = ""
        var age = ""
        if (!item.patient_sex.isNullOrEmpty()) {
            gender = item.patient_sex + " "
        }
        // A birthday of 0 is treated like null, so no age is shown; otherwise the age comes from
        // SysUtils.getAge.
        if (item.patient_birthday != null && item.patient_birthday!! != 0L) {
            age = "${SysUtils.getAge(item.patient_birthday!!)}岁"
        }
        // Gender carries its own trailing space. A patient with both sex and age gives name, two
        // spaces, sex, two spaces, age. With neither, the text is the name followed by three
        // spaces.
        mPatientInfoTv.text = "${item.patient_name}  $gender $age"
    }
}
