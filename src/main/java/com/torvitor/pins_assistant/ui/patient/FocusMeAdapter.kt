/*
 * Binds one patient row: avatar, name line, sex and age, an optional surgery-indication badge, a
 * response tag and a records icon. levelId and fromSale are fixed at construction and decide which
 * badge and icon a row gets. levelId 11 enables the badge, and with fromSale 1 or 2 it also makes
 * the icon follow sale_patient_id instead of database_id.
 */
package com.torvitor.pins_assistant.ui.patient

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.utils.loadImage
import com.torvitor.pins_assistant.data.model.MyNewPatient

class FocusMeAdapter(val levelId: Int, val fromSale: Int?) :
    BaseQuickAdapter<MyNewPatient, BaseViewHolder>(R.layout.adapter_doctor_mypatient) {

    override fun convert(holder: BaseViewHolder, item: MyNewPatient) {
        val mStatusTv = holder.getView<TextView>(R.id.mStatusNameTv)
        val mLableTv = holder.getView<TextView>(R.id.mLableTv)
        // With no birthday the age part is empty, so the sex/age line is hidden only when sex is
        // also missing or empty.
        val age = if (item.patient_birthday == null) "" else "${SysUtils.getAge(item.patient_birthday)}岁"
        if (item.patient_birthday == null) {
            if (item.patient_sex.isNullOrEmpty()) {
                holder.getView<View>(R.id.tv_sex_year).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.tv_sex_year).visibility = View.VISIBLE
            }
        } else {
            holder.getView<View>(R.id.tv_sex_year).visibility = View.VISIBLE
        }
        val name =
            if (item.patient_name.isNullOrEmpty()) "无真实姓名" else item.patient_name
        // The bracketed name falls back to patient_id when user_name is empty. So a row with
        // neither name shows the placeholder name followed by the patient id in brackets.
        val familyName =
            if (item.user_name.isNullOrEmpty()) item.patient_id else item.user_name
        if (levelId == 11) {
            // At most one badge is shown. DBS wins when both indications are present, VNS shows
            // only when DBS is empty, and no badge shows when both are empty.
            if (item.dbs_indication.isNullOrEmpty() && item.vns_indication.isNullOrEmpty()) {
                UiUtils.hide(mStatusTv)
            } else {
                if (item.dbs_indication.isNullOrEmpty()) {
                    UiUtils.show(mStatusTv)
                    mStatusTv.text = "VNS手术适应症"
                } else {
                    UiUtils.show(mStatusTv)
                    mStatusTv.text = "DBS手术适应症"
                }
            }
        } else {
            UiUtils.hide(mStatusTv)
        }

        if (item.response_tag.isNullOrEmpty()) {
            UiUtils.hide(mLableTv)
        } else {
            UiUtils.show(mLableTv)
            mLableTv.text = item.response_tag
        }
        holder.getView<ImageView>(R.id.face_icon).run {
            // patient_face_url is used when it is not null, otherwise face_url; the drawable is
            // passed to loadImage as its default.
            loadImage(this, item.patient_face_url ?: item.face_url, R.drawable.icon_default_patient)
        }
        holder.setText(R.id.nickname_text, "$name($familyName)")
        holder.setText(
            R.id.tv_sex_year,
            (item.patient_sex ?: "") + ' ' + age
        )
        val iconResId = R.mipmap.icon_medical_records_view
        val icon2ResId = R.mipmap.icon_medical_records_no
        if (levelId == 11) {
            // For these callers the icon shows the green consult drawable for any nonzero
            // sale_patient_id. Every other path uses database_id, where 0 selects the no-records
            // icon.
            if (fromSale == 1 ||fromSale == 2) {
                if (item.sale_patient_id>0){
                    holder.getView<ImageView>(R.id.icon2).setImageResource(R.drawable.ic_consult_green)
                }else{
                    holder.getView<ImageView>(R.id.icon2).setImageResource(R.mipmap.icon_medical_records_no)
                }
                holder.getView<ImageView>(R.id.icon2).setImageResource(
                    if (item.sale_patient_id==0) icon2ResId else R.drawable.ic_consult_green
                )
            } else {
                holder.getView<ImageView>(R.id.icon2)
                    .setImageResource(if (item.database_id == 0) icon2ResId else iconResId)
            }
        } else {
            holder.getView<ImageView>(R.id.icon2)
                .setImageResource(if (item.database_id == 0) icon2ResId else iconResId)
        }
    }
}
