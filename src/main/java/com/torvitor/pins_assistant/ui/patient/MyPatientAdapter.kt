/*
 * Binds one patient record to a row of the patient list, setting the avatar, name, sex, age,
 * disease years, disease list, creation date and a row of tag views. convert runs each time a row
 * is bound, and rows are recycled. So every view is given a value on each call, and the tag
 * container is emptied before new tags are built. The tags are collected in a fixed order and
 * passed to addLableView, which fills the container.
 */
package com.torvitor.pins_assistant.ui.patient

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.data.LableData
import com.torvitor.pins_assistant.data.LableType
import com.torvitor.pins_assistant.data.MyPatientData
import com.torvitor.pins_assistant.data.addLableView

import java.text.SimpleDateFormat

class MyPatientAdapter : BaseQuickAdapter<MyPatientData, BaseViewHolder>(R.layout.item_my_patient_list) {
    @SuppressLint("SimpleDateFormat")
    override fun convert(holder: BaseViewHolder, item: MyPatientData) {
        val mFaceIv = holder.getView<ImageView>(R.id.mFaceIv)
        val mNameTv = holder.getView<TextView>(R.id.mNameTv)
        val mSexTv = holder.getView<TextView>(R.id.mSexTv)
        val mAgeTv = holder.getView<TextView>(R.id.mAgeTv)
        val mDiseaseTimeTv = holder.getView<TextView>(R.id.mDiseaseTimeTv)
        val mDiseaseTv = holder.getView<TextView>(R.id.mDiseaseTv)
        val mLablell = holder.getView<LinearLayout>(R.id.mLablell)
        val mOperationTimeTv = holder.getView<TextView>(R.id.mOperationTimeTv)

        // Without clearing, tags left from the patient previously bound to this recycled row would
        // remain, and the new ones would be appended after them.
        mLablell.removeAllViews()

        // For patients the doctor created, face_url is not used and null is passed, so only the
        // default patient icon applies.
        if (item.my_create) {
            ImageUtils.displayRound(
                mFaceIv,
                null,
                R.drawable.icon_default_patient
            )

        } else {
            ImageUtils.displayRound(
                mFaceIv,
                item.face_url,
                R.drawable.icon_default_patient
            )
        }

        // Prefer the user name, then the patient name, then the nickname; long names are shortened
        var name =
            if (!item.user_name.isNullOrEmpty()) item.user_name else if (!item.patient_name.isNullOrEmpty()) item.patient_name else item.nick_name
        // A six-character name such as "ABCDEF" becomes "ABCD...", while names of four or fewer
        // characters are shown unchanged.
        if (!name.isNullOrEmpty() && name.length > 4) {
            name = name.substring(0, 4) + "..."
        }
        mNameTv.text = name

        mSexTv.text = item.user_sex

        // A null or zero birthday leaves the age blank. It is cleared explicitly so a
        // recycled row never keeps an older age.
        if (item.user_birthday != null && item.user_birthday != 0L) {
            mAgeTv.text = "${SysUtils.getAge(item.user_birthday)}岁"
        } else {
            mAgeTv.text = ""
        }

        if (item.disease_time != null) {
            // The number is shown with the year suffix, so 3 displays as "3年".
            mDiseaseTimeTv.text = "${item.disease_time}年"
        } else {
            mDiseaseTimeTv.text = ""
        }

        // user_disease is parsed as a JSON array of strings, and its entries are joined with two
        // spaces. If parsing throws, the raw text is shown instead.
        try {
            val list = JsonTools.fromJsonToList(item.user_disease, String::class.java)
            val s = SysUtils.toString(list, "  ")
            mDiseaseTv.text = s
        } catch (e: Exception) {
            mDiseaseTv.text = item.user_disease
        }

        // createdate is rendered as year-month-day.
        val format = SimpleDateFormat("yyyy-MM-dd")
        mOperationTimeTv.text = format.format(item.createdate)

        // The order of the adds below sets the display order: followed, consulted, self-created,
        // DBS, VNS, remote control, programmer, then the response tag.
        val lableList = ArrayList<LableData>()
        if (item.attention > 0) {
            lableList.add(LableData("已关注", LableType.focus))
        }

        if (item.established_id > 0) {
            lableList.add(LableData("问诊过", LableType.inquiry))
        }

        if (item.my_create) {
            lableList.add(LableData("自建患者", LableType.docotr_create))
        }

        if (!item.dbs_indication.isNullOrEmpty()) {
            lableList.add(LableData("DBS手术适应症", LableType.DBS_operation))
        }
        if (!item.vns_indication.isNullOrEmpty()) {
            lableList.add(LableData("VNS手术适应症", LableType.VNS_operation))
        }
        if (item.remote_control) {
            lableList.add(LableData("远程程控", LableType.remote_control))
        }
        if (item.programmer) {
            lableList.add(LableData("程控仪", LableType.programmer))
        }

        if (!item.response_tag.isNullOrEmpty()) {
            // The response tag's own text is used as the label rather than a fixed string.
            lableList.add(LableData(item.response_tag!!, LableType.response_degree))
        }
        addLableView(context, mLablell, lableList)
    }


}
