/*
 * Binds each ReferToBean to one row of item_refer_to: the doctor's name, office and position,
 * hospital, and avatar. The selection marker reflects isActive, which the activity changes before
 * calling notifyItemChanged.
 */
package com.torvitor.pins_assistant.ui.refer

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.loadImage
import com.torvitor.pins_assistant.data.model.refer.ReferToBean

class ToAdapter: BaseQuickAdapter<ReferToBean, BaseViewHolder>(R.layout.item_refer_to) {
    override fun convert(holder: BaseViewHolder, item: ReferToBean) {
        holder.setText(R.id.mDoctorNameTv, item.to_doctor_name)
            .setText(R.id.mDoctorTitleTv, "${item.to_doctor_office}·${item.to_doctor_position}")
            .setText(R.id.mHospitalNameTv, item.hospital_name)
        // The default doctor icon is used as the fallback image when loading the avatar.
        holder.getView<ImageView>(R.id.mDoctorIconImg).loadImage(item.to_doctor_face_url,R.drawable.icon_default_doctor)
        // The activated state mirrors isActive, so the marker stays correct as views are recycled.
        holder.getView<View>(R.id.mCheckView).isActivated = item.isActive
    }
}
