/*
 * Shows the address levels chosen so far as a vertical step list, each row a CircleRing marker
 * beside the chosen name. While one or two levels are chosen, a trailing prompt row is added. Data
 * rows get a filled ring and report their position when tapped. The prompt row gets a hollow ring,
 * blue text and no click handler. onBindViewHolder relies on getItemCount and treats any position
 * past the data as that prompt.
 */
package com.torvitor.pinslife.component.person.business

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.view.CircleRing
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder

class AddressArea(context: Context, data: ArrayList<AddressNewBean>) :
    RecyclerView.Adapter<ViewHolder>() {
    var dataList1 = ArrayList<AddressNewBean>()
    var onClickListener: OnClickListener? = null
    /**
     * Used only to convert dip sizes to pixels when binding.
     */
    var context1: Context? = null

    interface OnClickListener {
        fun onClick(position: Int)
    }

    fun setOnClick(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    init {
        this.context1 = context
        dataList1.clear()
        dataList1.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_address_have_select, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val circleRing = holder.get<CircleRing>(R.id.circleView)
        val view = holder.get<TextView>(R.id.have_select)
        // Width, radius and colours are the same for every row. The dash and fill flags below
        // depend on the row.
        circleRing.setDashWidth(UiUtils.dip2px(context1, 1F))
        circleRing.setDashTopColor(Color.parseColor("#3072F6"))
        circleRing.setDashBottomColor(Color.parseColor("#3072F6"))
        circleRing.setCircleR(UiUtils.dip2px(context1, 6F))
        circleRing.setCircleColor(Color.parseColor("#3072F6"))
        if (dataList1.size > position) {
            val addressNewBean = dataList1.get(position)
            // Dashes join the steps. With two chosen levels, row 0 has only a bottom dash and row
            // 1 has both. Row 2 is the prompt, which has only a top dash.
            when (position) {
                0 -> {
                    circleRing.setDashTop(false)
                    circleRing.setDashBottom(true)
                    circleRing.setIsFill(true)
                }

                1 -> {
                    circleRing.setDashTop(true)
                    circleRing.setDashBottom(true)
                    circleRing.setIsFill(true)
                }

                else -> {
                    circleRing.setDashTop(true)
                    circleRing.setDashBottom(false)
                    circleRing.setIsFill(true)
                }
            }
            view.text = addressNewBean?.name.toString()
            view.setTextColor(Color.parseColor("#292f38"))
            // The position captured here is the value handed to the listener.
            holder.itemView.setOnClickListener {
                onClickListener?.onClick(position)
            }
        } else {
            circleRing.setDashTop(true)
            circleRing.setDashBottom(false)
            circleRing.setIsFill(false)
            view.setTextColor(Color.parseColor("#3072F6"))
            // With one chosen level the prompt asks for a city. With two, it asks for a district
            // or county.
            if (dataList1.size == 1) {
                view.setText("请选择城市")
            } else {
                view.setText("请选择区/县")
            }

        }

    }

    /**
     * Row counts: 0 chosen gives 0 rows with no prompt; 1 gives 2; 2 gives 3; 3 gives 3.
     */
    override fun getItemCount(): Int {
        // An extra prompt row is shown until all three levels have been chosen
        if (dataList1.isEmpty() || dataList1.size == 3) {
            return dataList1.size
        } else {
            return dataList1.size + 1
        }
    }
}
