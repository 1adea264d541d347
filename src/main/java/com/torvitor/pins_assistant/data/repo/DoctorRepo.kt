/*
 * Fetches a doctor list and doctor details through DoctorService, turning arguments into
 * request-key maps and returning each HttpResponse unchanged. The sole instance is built lazily by
 * getInstance around the network package's doctorService.
 */
package com.torvitor.pins_assistant.data.repo

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.app.network.doctorService
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetailBean
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean
import com.torvitor.pins_assistant.data.network.DoctorService

class DoctorRepo private constructor(private val doctorService: DoctorService) {

    suspend fun getDoctorList(
        userId: String
    ): HttpResponse<List<DoctorListBean>> {
        // The caller's id is sent under the key doctor_assistant, not user_id.
        return doctorService.getDoctorList(
            mapOf(
                "doctor_assistant" to userId
            )
        )
    }

    suspend fun getDoctorInfo(
        doctor_id: String,
        patient_id: String
    ): HttpResponse<DoctorDetailBean> {
        return doctorService.getDoctorInfo(
            mapOf(
                "doctor_id" to doctor_id,
                "patient_id" to patient_id
            )
        )
    }

    companion object {
        @Volatile
        private var instance: DoctorRepo? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: DoctorRepo(doctorService).also { instance = it }
            }
    }
}
