/*
 * Exposes a doctor's details, looked up by doctor id and patient id, as LiveData by wrapping the
 * shared DoctorRepo call in the base request helper.
 */
package com.torvitor.pins_assistant.vm.doctor

import androidx.lifecycle.LiveData

import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetailBean
import com.torvitor.pins_assistant.data.repo.DoctorRepo

class DoctorViewModel : BaseViewModel() {
    private val doctorRepo = DoctorRepo.getInstance()

    fun getDoctorInfo(doctorId: String, patientId: String): LiveData<DoctorDetailBean> {
        return request {
            doctorRepo.getDoctorInfo(doctorId, patientId)
        }
    }
}
