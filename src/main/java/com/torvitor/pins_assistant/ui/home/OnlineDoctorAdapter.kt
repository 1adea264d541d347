package com.torvitor.pins_assistant.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean

class OnlineDoctorAdapter :
    BaseQuickAdapter<DoctorListBean, BaseViewHolder>(R.layout.item_appointment_online_doctor) {
    /**
     * The name and hospital are always set. The avatar image is loaded only when a URL is present;
     * otherwise the default doctor icon is shown.
     */
    override fun convert(holder: BaseViewHolder, item: DoctorListBean) {
        holder.setText(R.id.mOnlineTv, item.doctor_name)
            .setText(R.id.mOnlineDepartmentTv, item.hospital_name)
        if (item.doctor_avatar != null) {
            ImageUtils.display(holder.getView(R.id.mOnlineImg), item.doctor_avatar)
        } else {
            holder.setImageResource(R.id.mOnlineImg, R.drawable.icon_default_doctor)
        }
    }
}
