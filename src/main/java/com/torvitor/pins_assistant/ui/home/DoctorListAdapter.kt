/*
 * Binds DoctorListBean items into item_home_doctor rows for the full doctor list, with no limit on
 * the row count. It always requests an image, using icon_default_doctor as the fallback.
 */
package com.torvitor.pins_assistant.ui.home

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean

class DoctorListAdapter :
    BaseQuickAdapter<DoctorListBean, BaseViewHolder>(R.layout.item_home_doctor) {
    override fun convert(
        holder: BaseViewHolder,
        item: DoctorListBean
    ) {
        holder.setText(R.id.mDoctorNameTv, item.doctor_name)
            .setText(R.id.mDoctorHospitalTv, item.hospital_name.toString())
            .setText(
                R.id.mDoctorPositionTv,
                "${item.profession} · ${item.professional_title}"
            )
        // A null avatar becomes an empty string, so display is still called on every bind and the
        // view never keeps a recycled row's image unloaded.
        ImageUtils.display(
            holder.getView<ImageView>(R.id.mDoctorImg),
            item.doctor_avatar ?: "",
            R.drawable.icon_default_doctor
        )
    }
}
