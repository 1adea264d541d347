/*
 * Binds one question row: its number, its text, and a nested vertical list filled from the item's
 * mItemShowList. A new ItemAdapter is created for that nested list on every bind.
 */
package com.torvitor.pins_assistant.ui.patient.assess

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerShowList
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider

/**
 * 评价条形内容
 */
class QuestionAdapter : BaseQuickAdapter<AnswerShowList, BaseViewHolder>(R.layout.item_asses_result_detail) {
    override fun convert(holder: BaseViewHolder, item: AnswerShowList) {
        val mProgressAdapter = ItemAdapter()
        val mItemRv = holder.getView<RecyclerView>(R.id.mItemRv)
        val mNumberTv = holder.getView<TextView>(R.id.mNumberTv)
        val mItemTv = holder.getView<TextView>(R.id.mItemTv)
        // 设置列表
        mItemRv.layoutManager = LinearLayoutManager(context)
        // Rows are recycled, so the divider is added only when the nested list has none. Without
        // this check, each rebind would stack another divider.
        if (mItemRv.itemDecorationCount == 0) {
            mItemRv.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.VERTICAL, R.color.C_E8E8E8))
        }
        mItemRv.adapter = mProgressAdapter
        mNumberTv.text = item.sid.toString()
        mItemTv.text = item.question
        mProgressAdapter.setList(item.mItemShowList)
    }
}
