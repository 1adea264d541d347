/*
 * Binds one answer option of an assessment result: an optional image, the choice text, and a score
 * with its unit label.
 */
package com.torvitor.pins_assistant.ui.patient.assess

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerItem

class ItemAdapter :
    BaseQuickAdapter<AnswerItem, BaseViewHolder>(
        R.layout.item_asses_result_detail_son,
        null
    ) {
    /**
     * Every view's visibility is set in both directions on each bind because holders are recycled,
     * so a score shown for one item must be hidden again for the next.
     */
    override fun convert(holder: BaseViewHolder, item: AnswerItem) {
        val mAnswerImg = holder.getView<ImageView>(R.id.mAnswerImg)
        val mScoreTv = holder.getView<TextView>(R.id.mScoreTv)
        val mAnswerTv = holder.getView<TextView>(R.id.mAnswerTv)
        val mUnit = holder.getView<TextView>(R.id.mUnit)
        if (item.choice_image.isNullOrEmpty()) {
            mAnswerImg.visibility = View.GONE
        } else {
            mAnswerImg.visibility = View.VISIBLE
            ImageUtils.displayNoScaleType(mAnswerImg, item.choice_image)
        }
        mAnswerTv.text = item.choice_name
        item.score?.let {
            // The score shows only when it is non-null, at least 0, and total_score is above 0.
            // Example: score 2 with total 10 is shown, while score 2 with total 0, or score -1,
            // hides both the score and the unit.
            if (it >= 0 && item.total_score > 0) {
                mScoreTv.text = UiUtils.changeFloatInt2String(it)
                mScoreTv.visibility = View.VISIBLE
                mUnit.visibility = View.VISIBLE
            } else {
                mScoreTv.visibility = View.GONE
                mUnit.visibility = View.GONE
            }
        } ?: kotlin.run {
            mScoreTv.visibility = View.GONE
            mUnit.visibility = View.GONE
        }
    }
}
