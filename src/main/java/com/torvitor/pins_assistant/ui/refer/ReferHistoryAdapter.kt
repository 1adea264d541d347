/*
 * Binds each ReferHistoryBean to one row of the referral history list. A row shows the target
 * doctor, the formatted creation time, the patient's face image with a default drawable, and a
 * status label coloured by status code. It also shows a one-line summary of name, sex and age,
 * with placeholders for missing values.
 */
package com.torvitor.pins_assistant.ui.refer

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.loadImage
import com.torvitor.pins_assistant.data.model.refer.ReferHistoryBean
import java.text.SimpleDateFormat

class ReferHistoryAdapter: BaseQuickAdapter<ReferHistoryBean, BaseViewHolder>(R.layout.item_refer_history) {

    /**
     * A single formatter is reused for every row this adapter binds.
     */
    private val simpleDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ReferHistoryBean) {
        holder.setText(R.id.mReferTv, "转诊给" + item.to_doctor_name + "医生")
            .setText(R.id.mTimeTv, "申请时间：" + simpleDate.format(item.createdate))
        holder.getView<ImageView>(R.id.mFaceImg).loadImage(item.patient_face_url, R.drawable.icon_default_patient)
        val textView = holder.getView<TextView>(R.id.mStatusTv)
        // Codes other than 101, 102 and 103 set neither text nor colour on the status view.
        when (item.status) {
            101 -> {
                textView.text = "待处理"
                textView.setTextColor(Color.parseColor("#FF8201"))
            }
            102 -> {
                textView.text = "已通过"
                textView.setTextColor(Color.parseColor("#3072F6"))
            }
            103 -> {
                textView.text = "已拒绝"
                textView.setTextColor(Color.parseColor("#FE7074"))
            }
        }
        val sex = item.patient_sex ?: "性别：无"
        val age = if (item.patient_birthday == null) "年龄：无" else "${SysUtils.getAge(item.patient_birthday)}岁"
        // Falls back from patient_name to nickname to a placeholder, skipping null or empty
        // values.
        var name = if (!item.patient_name.isNullOrEmpty()) item.patient_name else if (!item.nickname.isNullOrEmpty()) item.nickname else "暂无姓名"
        // Names longer than six characters keep six plus an ellipsis, so an eight-character name
        // shows as nine characters.
        if (name.length > 6) name = name.substring(0, 6) + "..."
        holder.getView<TextView>(R.id.mInfoTv).text = "$name  $sex  $age"
    }
}
