/*
 * Binds one followed-patient card: round avatar, a shortened name, sex, age, disease duration,
 * disease list, creation date and a row of label chips. Most fields are set on every bind, with
 * blanks for missing values. The label row is emptied first so chips from an earlier bind of the
 * same holder do not pile up.
 */
package com.torvitor.pins_assistant.ui.patient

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
import com.torvitor.pins_assistant.data.addLableView
import com.torvitor.pins_assistant.data.model.MyNewPatient
import java.text.SimpleDateFormat

class MyFocusAdapter : BaseQuickAdapter<MyNewPatient, BaseViewHolder>(R.layout.item_my_focus_patient) {

    override fun convert(holder: BaseViewHolder, item: MyNewPatient) {
        val mFaceIv = holder.getView<ImageView>(R.id.mFaceIv)
        val mNickNameTv = holder.getView<TextView>(R.id.mNickNameTv)
        val mGenTv = holder.getView<TextView>(R.id.mGenTv)
        val mAgeTv = holder.getView<TextView>(R.id.mAgeTv)
        val mDiseaseTimeTv = holder.getView<TextView>(R.id.mDiseaseTimeTv)
        val mIllTv = holder.getView<TextView>(R.id.mIllTv)
        val mLablell = holder.getView<LinearLayout>(R.id.mLablell)
        val mTimeTv = holder.getView<TextView>(R.id.mTimeTv)

        mLablell.removeAllViews()
        ImageUtils.displayRound(mFaceIv, item.patient_face_url, R.drawable.icon_default_patient)
        // The name falls back from patient_name to user_name to patient_note, then keeps at most
        // four characters plus "...". For example, a six-character name shows its first four
        // characters followed by the dots.
        var name = if (item.patient_name.isNullOrEmpty()) {
            if (item.user_name.isNullOrEmpty()) {
                item.patient_note
            }else {
                item.user_name
            }
        } else item.patient_name
        if (name.length > 4) {
            name = name.substring(0 until 4) + "..."
        }
        mNickNameTv.text = name
        mGenTv.text = item.patient_sex
        if (item.patient_birthday == null) {
            mAgeTv.text = ""
        } else {
            // A birthday of 0, or a getAge failure, leaves the age blank.
            if (item.patient_birthday != null && item.patient_birthday!! != 0L) {
                try {
                    mAgeTv.text = "${item.patient_birthday.let(SysUtils::getAge)}岁"
                } catch (e: java.lang.Exception) {
                    mAgeTv.text = ""
                }

            } else {
                mAgeTv.text = ""
            }
        }
        // disease_time is shown as a number followed by the year suffix, so 3 gives "3年".
        if (item.disease_time != null) {
            mDiseaseTimeTv.text = "${item.disease_time}年"
        } else {
            mDiseaseTimeTv.text = ""
        }
        var illText = ""
        // user_disease is parsed as a JSON list of strings and passed to SysUtils.toString with a
        // single space. If either step throws, the raw text is shown when it is not empty.
        try {
            illText = SysUtils.toString(JsonTools.fromJsonToList(item.user_disease, String::class.java)," ")
            mIllTv.text = illText
        } catch (e: Exception) {
            if (!item.user_disease.isNullOrEmpty()) {
                mIllTv.text = item.user_disease
            }
        }
        // createdate is shown as the day only, in year-month-day form, using the device's default
        // time zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        mTimeTv.text = simpleDateFormat.format(item.createdate)

        // Unlike the single badge in FocusMeAdapter, DBS, VNS and the response tag can all appear
        // together, in that order, as chips built by addLableView.
        val list = ArrayList<LableData>()
        if (item.dbs_indication.isNullOrEmpty().not()) {
            list.add(LableData("DBS手术适应症", LableType.DBS_operation))
        }
        if (!item.vns_indication.isNullOrEmpty()) {
            list.add(LableData("VNS手术适应症", LableType.VNS_operation))
        }
        if (!item.response_tag.isNullOrEmpty()) {
            list.add(LableData(item.response_tag!!, LableType.response_degree))
        }
        addLableView(context, mLablell, list)
    }
}
