/*
 * Feeds a wheel picker from the titles held by the activity's diseaseYearHelper, reporting their
 * count and the text at each index.
 */
package com.torvitor.pins_assistant.ui.patient

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.view.wheel.adapter.AbstractWheelTextAdapter

class DiseaseYearWheelAdapter(private val activity: CreateNewTreatmentActivity, context: BaseNewActivity) :
    AbstractWheelTextAdapter(context, R.layout.adapter_wheel_text) {
    override fun getItemsCount(): Int {
        return activity.diseaseYearHelper.titles.size
    }

    override fun getItemText(index: Int): CharSequence {
        // The titles list is read at call time, and the index must lie within it or the list
        // access throws.
        return activity.diseaseYearHelper.titles[index]
    }

}
