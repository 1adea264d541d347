/*
 * Binds one assessment result row: the record time, the total score, and a result line whose
 * triangle icon, background and text colour follow the record's severity degree. The checkbox is
 * always hidden. A total score of zero or less, or score detail that is blank or parses to no
 * entries, falls back to the blue style and the consult-a-doctor text. Otherwise degrees 1 to 4
 * each pick a level label and colour set, and any other degree keeps the blue style with no label.
 */
package com.torvitor.pins_assistant.ui.patient.assess

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerList
import com.torvitor.pins_assistant.data.model.patient.assess.AssesAnswerList
import java.text.SimpleDateFormat

/**
 * 结果列表
 */
class PatientResultAdapter : BaseQuickAdapter<AssesAnswerList, BaseViewHolder>(R.layout.item_asses_result_list) {

    override fun convert(holder: BaseViewHolder, item: AssesAnswerList) {
        // 初始化控件
        val mDateTv = holder.getView<TextView>(R.id.mDateTv)
        val mScoreTv = holder.getView<TextView>(R.id.mScoreTv)
        val mResultTv = holder.getView<TextView>(R.id.mResultTv)
        val mBackRv = holder.getView<RelativeLayout>(R.id.mBackRv)
        val mCheckBox = holder.getView<ImageView>(R.id.mCheckBox)
        val scoreTriangle = holder.getView<ImageView>(R.id.scoreTriangle)
        mCheckBox.visibility = View.GONE
        // Formats createdate to minute precision. The pattern is built on every bind with the
        // default locale.
        mDateTv.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.createdate)
        // The parsed list is only tested for emptiness below; none of its entries are shown.
        val itemList = JsonTools.fromJsonToList(item.score_detail, AnswerList::class.java)
        var levelTxt = ""
        // A non-positive total score clears the score text and skips the degree checks, so degree
        // and score_detail make no difference in this case.
        if (item.total_score <= 0.0f) {
            mScoreTv.text = ""
            mResultTv.text = "得分  请咨询医生"
            scoreTriangle.setImageResource(R.drawable.img_triangle_blue)
            mBackRv.setBackgroundColor(Color.parseColor("#F1F6FF"))
            mResultTv.setTextColor(Color.parseColor("#3072f6"))
        } else {
            mScoreTv.text = "总分" + UiUtils.changeFloatInt2String(item.total_score) + "分"
            // score_detail is checked both raw and after parsing, so a blank string and JSON that
            // yields no entries both lead to the fallback.
            if (item.score_detail.isNullOrEmpty() || (itemList.isNullOrEmpty())) {
                mResultTv.text = "得分  请咨询医生"
                scoreTriangle.setImageResource(R.drawable.img_triangle_blue)
                mBackRv.setBackgroundColor(Color.parseColor("#F1F6FF"))
                mResultTv.setTextColor(Color.parseColor("#3072f6"))
            } else {
                // Degrees outside 1..4, such as 0 or 5, keep the blue style. levelTxt stays empty,
                // so the result line ends with no level label.
                if (item.degree > 4 || item.degree <= 0) {
                    scoreTriangle.setImageResource(R.drawable.img_triangle_blue)
                    mBackRv.setBackgroundColor(Color.parseColor("#F1F6FF"))
                    mResultTv.setTextColor(Color.parseColor("#3072f6"))
                } else {
                    if(item.degree==1){
                        scoreTriangle.setImageResource(R.drawable.img_triangle_zhengchang)
                        mBackRv.setBackgroundColor(Color.parseColor("#F7FFFD"))
                        mResultTv.setTextColor(Color.parseColor("#39CEAE"))
                        levelTxt = "正常"
                    }else  if(item.degree==2){
                        scoreTriangle.setImageResource(R.drawable.img_triangle_qingdu)
                        mBackRv.setBackgroundColor(Color.parseColor("#FFFCF7"))
                        mResultTv.setTextColor(Color.parseColor("#FDBE3E"))
                        levelTxt = "轻度"
                    }else  if(item.degree==3){
                        scoreTriangle.setImageResource(R.drawable.img_triangle_zhongdu)
                        mBackRv.setBackgroundColor(Color.parseColor("#FFFBF7"))
                        mResultTv.setTextColor(Color.parseColor("#FF870C"))
                        levelTxt = "中度"
                    }else{
                        scoreTriangle.setImageResource(R.drawable.img_triangle_yanzhong)
                        mBackRv.setBackgroundColor(Color.parseColor("#FEF6F7"))
                        mResultTv.setTextColor(Color.parseColor("#FE7074"))
                        levelTxt = "重度"
                    }
                }
                // Uses item.score, not total_score, so this line can show a different number from
                // the total in mScoreTv.
                mResultTv.text = "得分  " + UiUtils.changeFloatInt2String(item.score) + "分   "+levelTxt
            }
        }
    }
}
