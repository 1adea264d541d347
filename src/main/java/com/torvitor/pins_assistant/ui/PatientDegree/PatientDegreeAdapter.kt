/*
 * Binds each QuestionSelectBean to an item_patient_degree row, showing its question text and a
 * chosen or unchosen icon according to its select flag.
 */
package com.torvitor.pins_assistant.ui.PatientDegree

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R

class PatientDegreeAdapter :
    BaseQuickAdapter<QuestionSelectBean, BaseViewHolder>(R.layout.item_patient_degree) {

    override fun convert(holder: BaseViewHolder, item: QuestionSelectBean) {
        val mChooseImg = holder.getView<ImageView>(R.id.mChooseImg)
        holder.setText(R.id.mQuestionTv, item.question)
        // select is nullable, and a null value throws here, so every bean given to the adapter
        // must have it set.
        if (item.select!!) {
            mChooseImg.setImageResource(R.drawable.icon_patient_degree_choosed)
        } else {
            mChooseImg.setImageResource(R.drawable.icon_patient_degree_no_choose)
        }
    }
}
