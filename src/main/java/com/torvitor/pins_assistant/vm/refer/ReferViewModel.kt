/*
 * Exposes referral actions to the UI. Each method packs its string arguments into a map keyed by
 * field name, passes the matching ReferService call to the inherited request helper, and returns
 * the LiveData that request gives back. The only state is the service obtained when the view model
 * is constructed.
 */
package com.torvitor.pins_assistant.vm.refer

import androidx.lifecycle.LiveData

import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.network.getReferService
import com.torvitor.pins_assistant.data.model.refer.ReferHistoryBean
import com.torvitor.pins_assistant.data.model.refer.ReferToBean
import com.torvitor.pins_assistant.data.network.ReferService

class ReferViewModel: BaseViewModel() {
    /**
     * Obtained once per view model, so all three methods go through this same service instance.
     */
    val mService: ReferService = getReferService()

    fun getReferHistoryList(from_doctor_id: String): LiveData<List<ReferHistoryBean>> {
        return request {
            mService.getReferHistoryList(mapOf("from_doctor_id" to from_doctor_id))
        }
    }

    fun getReferToList(from_doctor_id: String): LiveData<List<ReferToBean>> {
        return request {
            mService.getReferToList(mapOf("from_doctor_id" to from_doctor_id))
        }
    }

    fun applyRefer(
        from_doctor_id: String,
        to_doctor_id: String,
        patient_id: String,
        assistant_id: String
    ): LiveData<Any> {
        return request {
            mService.applyRefer(
                mapOf(
                    "from_doctor_id" to from_doctor_id,
                    "to_doctor_id" to to_doctor_id,
                    "patient_id" to patient_id,
                    "assistant_id" to assistant_id
                )
            )
        }
    }
}
