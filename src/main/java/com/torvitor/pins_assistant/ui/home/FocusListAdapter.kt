/*
 * Binds each doctor to a row showing the name, the hospital, and the profession joined to the
 * title by a middle dot. It then loads the avatar with the default doctor icon as the fallback
 * image.
 */
package com.torvitor.pins_assistant.ui.home

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean

/**
 * Served doctors on the patient tab; a row opens that doctor's patient list.
 */
class FocusListAdapter :
    BaseQuickAdapter<DoctorListBean, BaseViewHolder>(R.layout.item_focus_doctor) {
    override fun convert(
        holder: BaseViewHolder,
        item: DoctorListBean
    ) {
        holder.setText(R.id.mDoctorNameTv, item.doctor_name)
            .setText(R.id.mDoctorHospitalTv, item.hospital_name)
            .setText(
                R.id.mDoctorPositionTv,
                "${item.profession} · ${item.professional_title}"
            )
        // A null avatar is passed as an empty string, so ImageUtils always gets a non-null address
        // together with the fallback.
        ImageUtils.display(
            holder.getView<ImageView>(R.id.mDoctorImg),
            item.doctor_avatar ?: "",
            R.drawable.icon_default_doctor
        )
    }
}
