/*
 * Binds each DoctorListBean into an item_home_doctor row, showing the name, the hospital, a
 * "profession · title" line and the avatar. It also caps the number of rows at three while leaving
 * the underlying data list whole.
 */
package com.torvitor.pins_assistant.ui.home

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean

class DoctorAdapter :
    BaseQuickAdapter<DoctorListBean, BaseViewHolder>(R.layout.item_home_doctor) {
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
        // With a null doctor_avatar no image load is made and the image view is left as it is.
        item.doctor_avatar?.run {
            ImageUtils.display(holder.getView<ImageView>(R.id.mDoctorImg), this)
        }
    }

    // Shows at most three doctors
    override fun getItemCount(): Int {
        // For example, five items give three rows and two items give two.
        return if (super.getItemCount() <= 3) super.getItemCount() else 3
    }
}
