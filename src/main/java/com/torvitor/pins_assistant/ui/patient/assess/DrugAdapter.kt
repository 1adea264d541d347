package com.torvitor.pins_assistant.ui.patient.assess

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R

/**
 * Last medications before an assessment, one text row each.
 */
class DrugAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_asses_drug) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.mDrugTv, item)
    }
}
