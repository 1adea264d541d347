/*
 * Exposes two calls on the shared BusinessRepo instance as LiveData: loading the patients a doctor
 * is serving today, and sending a waiting reminder for one appointment. Each wraps its repo call
 * in the inherited request helper, and that helper supplies the returned LiveData.
 */
package com.torvitor.pins_assistant.vm.home

import androidx.lifecycle.LiveData
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.data.model.order.AppointmentServingPatientListBean
import com.torvitor.pins_assistant.data.repo.BusinessRepo

class AppointmentTodayPatientListViewModel : BaseViewModel() {
    private val businessRepo: BusinessRepo = BusinessRepo.getInstance()

    //获取患者预约列表
    fun getAppointmentTodayPatientList(doctorId: Int): LiveData<List<AppointmentServingPatientListBean>> {
        // Passes true to request, while the reminder call below uses the helper's default
        // argument.
        return request(true) {
            businessRepo.getDoctorServingPatientList(doctorId)
        }
    }

    /**
     * Sends a waiting reminder for one appointment; the reply is untyped, so callers receive Any.
     */
    fun appointmentRemindWaiting(
        pinsmed_doctor_name: String, appointment_id: Int, user_telephone: String
    ): LiveData<Any> {
        return request {
            businessRepo.appointmentRemindWaiting(
                pinsmed_doctor_name,
                appointment_id,
                user_telephone
            )
        }
    }
}
