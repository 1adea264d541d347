/*
 * Feeds scale categories to a grouped RecyclerView. The library asks for group and child counts,
 * then binds one header per group with the category name and one child row per scale with its
 * scale_name. Footers are turned off, so the footer layout of 0 and the empty footer binder do
 * nothing.
 */
package com.torvitor.pins_assistant.data.model.patient.assess

import android.content.Context
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.torvitor.pins_assistant.R

/**
 * Scales grouped by category: each group shows its title as a header, then one row per scale.
 */
class AssesHeaderAdapter(context: Context, private val groups: MutableList<AssesGroupBean>) :
    GroupedRecyclerViewAdapter(context) {

    override fun getGroupCount(): Int = groups.size

    /**
     * The list is read live, so an empty assesList gives a header with no rows. Edits to groups
     * show only after the adapter is notified.
     */
    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].assesList.size

    override fun hasHeader(groupPosition: Int): Boolean = true

    override fun hasFooter(groupPosition: Int): Boolean = false

    override fun getHeaderLayout(viewType: Int): Int = R.layout.item_asses_group_header

    override fun getFooterLayout(viewType: Int): Int = 0

    override fun getChildLayout(viewType: Int): Int = R.layout.item_asses_group_child

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        holder.setText(R.id.mGroupNameTv, groups[groupPosition].name)
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // Both positions come from the library and index straight into groups, so they must match
        // the counts reported above.
        holder.setText(R.id.mScaleNameTv, groups[groupPosition].assesList[childPosition].scale_name)
    }
}
