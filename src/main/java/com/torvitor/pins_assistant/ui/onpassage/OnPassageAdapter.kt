/*
 * Binds each OnPassageBean into one item_on_passage row for a BaseQuickAdapter list. convert turns
 * raw bean fields into display text: an age from the birthday, a masked ID number, a link-status
 * badge, the SMS send time, a joined diagnosis list and an illness duration in years. The
 * constructor flag fromSaleBind hides the status badge on every row.
 */
package com.torvitor.pins_assistant.ui.onpassage

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.fromHtml
import com.torvitor.pins_assistant.data.model.patient.OnPassageBean
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * fromSaleBind is fixed at construction, so all rows share the same badge visibility.
 */
class OnPassageAdapter(val fromSaleBind: Boolean) :
    BaseQuickAdapter<OnPassageBean, BaseViewHolder>(R.layout.item_on_passage) {

    override fun convert(holder: BaseViewHolder, item: OnPassageBean) {

        val tvStatus = holder.getView<TextView>(R.id.mStatusTv)
        val tvTime = holder.getView<RelativeLayout>(R.id.mTimeTv)
        val tvSendTime = holder.getView<TextView>(R.id.mSendTimeTv)
        val tvName = holder.getView<TextView>(R.id.tvName)

        // 生日未设置或为0时不显示年龄
        val age: String = if ((item.birthday ?: 0) != 0L) {
            "${SysUtils.getAge(item.birthday)}岁"
        } else {
            ""
        }

        // 证件号码首尾各保留4位，其余用星号遮挡
        val idCard = if (item.idcard.isNullOrEmpty()) {
            ""
        } else {
            SysUtils.setStar(item.idcard, 4, 4)
        }
        if (fromSaleBind) {
            tvStatus.visibility = View.GONE
        } else {
            tvStatus.visibility = View.VISIBLE
        }
        // Both branches set the text and the background because rows are recycled, so a row would
        // otherwise keep the previous item's badge. A non-null database_id gets the outlined style
        // with text, and null gets the filled style with empty text.
        if (item.database_id != null) {
            tvStatus.setBackgroundResource(R.drawable.bg_stroke_green)
            tvStatus.text = "已关联"
        } else {
            tvStatus.setBackgroundResource(R.drawable.bg_fill_green)
            tvStatus.text = ""
        }

        // A null send_time hides the whole time row. Otherwise the time is formatted to the minute
        // in the device's default time zone.
        if (item.send_time == null) {
            tvTime.visibility = View.GONE
        } else {
            tvTime.visibility = View.VISIBLE
            tvSendTime.text =
                "短信已发送" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.send_time)
        }

        if (item.name != null) {
            tvName.text = item.name.toString()
        }

        // sex falls back to a placeholder word. age and idCard may be empty, which leaves extra
        // spaces in the info line.
        holder.setText(R.id.tvName, item.name ?: "")
            .setText(R.id.mInfoTv, "${item.sex ?: "无"} $age $idCard")
            .setText(R.id.mTelTv, item.patient_tel)

        // 诊断为JSON数组时拼接显示，解析失败则原样显示
        val disease = try {
            // patient_disease is read as a JSON array of strings joined with a full-width comma,
            // so ["A","B"] shows as "A，B". Any exception during parsing falls back to the raw
            // value's toString().
            JsonTools.fromJsonToList(item.patient_disease, String::class.java).joinToString("，")
        } catch (e: Exception) {
            item.patient_disease.toString()
        }
        val disease_year = if (item.disease_date.isNullOrEmpty()) {
            "暂无"
        } else {
            // The duration is the current year minus disease_date, so a stored year five years
            // back shows "5年". disease_date must hold a whole number, because toInt() throws on
            // anything else and nothing catches it here.
            val instance = Calendar.getInstance().get(Calendar.YEAR)
            (instance - item.disease_date.toInt()).toString() + "年"
        }
        // The grey label colour comes from an HTML font tag, which fromHtml turns into styled
        // text.
        holder.getView<TextView>(R.id.mDiseaseTv)
            .text = "<font color = '#9aa2ba'>诊断：</font>$disease".fromHtml()
        holder.getView<TextView>(R.id.mYearTv)
            .text = "<font color = '#9aa2ba'>病程：</font>$disease_year".fromHtml()
    }

}
