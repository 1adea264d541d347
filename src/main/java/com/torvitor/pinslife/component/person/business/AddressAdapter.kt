/*
 * Shows AddressNewBean items as rows with a name, a letter group header and a selection marker,
 * and passes taps on to a listener. The constructor copies the given list into dataList.
 * onBindViewHolder colours the name and shows the marker when selectCode is true. It shows
 * first_letter only when it differs from the previous item's, so the list must be ordered by
 * first_letter for each letter to head its group once. Taps before setOnClick is called do
 * nothing.
 */
package com.torvitor.pinslife.component.person.business

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder

class AddressAdapter(data: ArrayList<AddressNewBean>) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * A separate ArrayList filled once in init, so items added to the caller's list later are not
     * shown.
     */
    var dataList = ArrayList<AddressNewBean>()
    var onClickListener: OnClickListener? = null
    interface OnClickListener {
        fun onClick(data: AddressNewBean?)
    }

    fun setOnClick(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * This runs during construction, before any RecyclerView can be observing the adapter.
     */
    init {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_address_select, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val textView: TextView = holder.get<TextView>(R.id.name)
        val firstLetter: TextView = holder.get<TextView>(R.id.first_letter)
        val imageView = holder.get<ImageView>(R.id.address_select)
        val address: AddressNewBean? = dataList.get(position)
        if (address != null) {
            textView.text = address.name.toString()
            // A null selectCode is handled like false: dark text and hidden marker.
            if (address.selectCode != null) {
               if (address.selectCode!!){
                   textView.setTextColor(Color.parseColor("#3072F6"))
                   imageView.setVisibility(View.VISIBLE)
               } else {
                   textView.setTextColor(Color.parseColor("#292f38"))
                   imageView.setVisibility(View.GONE)
               }
            } else {
                textView.setTextColor(Color.parseColor("#292f38"))
                imageView.setVisibility(View.GONE)
            }
            if (position == 0) {
                firstLetter.text = address.first_letter.toString()
            } else {
                // The letter header is shown only on the first item of each letter group
                if (!address.first_letter?.equals(dataList.get(position - 1)?.first_letter)!!) {
                    firstLetter.text = address.first_letter.toString()
                } else {
                    firstLetter.text = ""
                }
            }

        }
        // The listener is read when the tap happens, so one set after binding still applies. The
        // bean passed is the one captured at bind time.
        holder.itemView.setOnClickListener {
            onClickListener?.onClick(address)
        }

    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
