/*
 * On a successful create response, broadcasts EventFinishPatientInfo, opens PatientInfoActivity
 * for the activity's patient and doctor, then closes the creating activity.
 */
package com.torvitor.pins_assistant.ui.patient

import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.data.model.patient.CreateBean
import com.torvitor.pins_assistant.data.model.patient.EventFinishPatientInfo
import org.greenrobot.eventbus.EventBus

class CreateTreatmentCallback(private val activity: CreateNewTreatmentActivity) : Callback<CreateBean>() {
    override fun onSuccess(data: CreateBean?) {
        EventBus.getDefault().post(EventFinishPatientInfo())
        // Requires mDetail and data to be non-null, and passes the inverse of is_belong_tag.
        PatientInfoActivity.startActivity(activity,activity.mDetail!!.user_id, activity.doctorId, !data!!.is_belong_tag, data.belong_doctor_id)
        activity.finish()
    }
}
