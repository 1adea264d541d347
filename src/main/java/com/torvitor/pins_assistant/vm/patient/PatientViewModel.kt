/*
 * Turns screen inputs for the patient pages into parameter maps and runs each PatientService call
 * inside a BaseViewModel helper that returns the result as LiveData. The follower and established
 * lists share listParams, while the other calls build small maps inline. List and operation-record
 * reads go through requestFly, import and relation SMS go through request(true), and the
 * questionnaire pair goes through request with no argument. mFocusBox and mAllBox hold the current
 * focus and all-patient filter boxes for observers.
 */
package com.torvitor.pins_assistant.vm.patient

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.network.getPatientService
import com.torvitor.pins_assistant.data.model.MyNewPatient
import com.torvitor.pins_assistant.data.model.patient.OnPassageBean
import com.torvitor.pins_assistant.data.model.patient.OperateBean
import com.torvitor.pins_assistant.data.model.patient.PatientDegreeBean
import com.torvitor.pins_assistant.data.network.PatientService

class PatientViewModel : BaseViewModel() {
    /**
     * Assigned once per view model instance and reused by every request below.
     */
    val mService: PatientService = getPatientService()
    /**
     * Starts with no value until something posts a FocusPatientBox (doctorId and createdate).
     */
    val mFocusBox = MutableLiveData<FocusPatientBox>()
    /**
     * Same as mFocusBox, but its AllPatientBox also carries searchWord.
     */
    val mAllBox = MutableLiveData<AllPatientBox>()


    //获取患者列表
    fun getFollowerList(
        doctor_id: String,
        createdate: Long?,
        response_tags: List<String>?,
        dbs_indication: String?,
        vns_indication: String?,
        relation_patient: Boolean?,
        search_word: String?,
    ): LiveData<List<MyNewPatient>> {
        // getFollowerList and getEstablishedList send the same listParams map and differ only in
        // the PatientService endpoint.
        return requestFly {
            val params = listParams(doctor_id, createdate, response_tags, dbs_indication, vns_indication,
                relation_patient, search_word)
            mService.getFollowerList(params)
        }
    }

    // doctor_id is sent under the key assistant_id, and size is always 10. Null arguments are not
    // dropped: the map keeps each of them as a key with a null value.
    private fun listParams(
        doctor_id: String,
        createdate: Long?,
        response_tags: List<String>?,
        dbs_indication: String?,
        vns_indication: String?,
        relation_patient: Boolean?,
        search_word: String?,
    ) = mutableMapOf(
        "assistant_id" to doctor_id,
        "size" to 10,
        "createdate" to createdate,
        "response_tags" to response_tags,
        "dbs_indication" to dbs_indication,
        "vns_indication" to vns_indication,
        "relation_patient" to relation_patient,
        "search_word" to search_word
    )

    //获取问诊过的患者列表
    fun getEstablishedList(
        doctor_id: String,
        createdate: Long?,
        response_tags: List<String>?,
        dbs_indication: String?,
        vns_indication: String?,
        relation_patient: Boolean?,
        search_word: String?,
    ): LiveData<List<MyNewPatient>> {
        // With doctor_id "7" and every other argument null, the map holds assistant_id=7, size=10
        // and six keys with null values.
        return requestFly {
            val params = listParams(doctor_id, createdate, response_tags, dbs_indication, vns_indication,
                relation_patient, search_word)
            mService.getEstablishedList(params)
        }
    }

    //获取在途患者列表，wxPhone为空时不按手机号筛选
    fun getOnPassageList(
        doctorId: String,
        wxPhone: String?,
    ): LiveData<List<OnPassageBean>> {
        return requestFly {
            // Declared as Any? so wx_phone can stay null, in which case the map still carries the
            // key with a null value.
            val params = mutableMapOf<String, Any?>(
                "doctor_id" to doctorId,
                "wx_phone" to wxPhone
            )
            mService.getOnPassageList(params)
        }
    }

    //导入在途患者，返回的记录带有patient_id
    fun importPatientInfo(
        id: Int,
    ): LiveData<OnPassageBean> {
        // Goes through request(true) like setRelationSms, not requestFly like the list reads.
        return request(true) {
            val params = mutableMapOf<String, Any?>("id" to id)
            mService.importPatientInfo(params)
        }
    }

    //发送关联短信
    fun setRelationSms(
        tel: String,
        doctorName: String,
    ): LiveData<Any> {
        return request(true) {
            val params = mutableMapOf<String, Any?>(
                "tel" to tel,
                "doctor_name" to doctorName
            )
            mService.setRelationSms(params)
        }
    }

    //关注医生的患者操作记录
    fun getFocusOperateList(
        userId: String,
    ): LiveData<List<OperateBean>> {
        return requestFly {
            // The user id goes under assistant_id, the same key listParams uses for doctor_id.
            val params = mutableMapOf<String, Any?>("assistant_id" to userId)
            mService.getFocusOperateList(params)
        }
    }

    //医生患者操作记录
    fun getDoctorOperateList(
        userId: String,
    ): LiveData<List<OperateBean>> {
        return requestFly {
            // Same single-key map as getFocusOperateList; only the endpoint differs.
            val params = mutableMapOf<String, Any?>("assistant_id" to userId)
            mService.getDoctorOperateList(params)
        }
    }

    //申请同步问卷
    fun addQuestion(
        patient_id: String,
        therapy: String,
        understand: String,
        work: String,
        life: String,
        medical_insurance: String,
        brand: String,
    ): LiveData<Any> {
        // Uses request with no argument, unlike the request(true) calls above.
        return request {
            // All seven fields are non-null Strings, so every answer is always sent, unlike the
            // nullable list filters. The read-only map is copied with toMutableMap at the call.
            val params = mapOf(
                "patient_id" to patient_id,
                "therapy" to therapy,
                "understand" to understand,
                "work" to work,
                "life" to life,
                "medical_insurance" to medical_insurance,
                "brand" to brand
            )
            mService.addQuestion(params.toMutableMap())
        }
    }

    //同步问卷
    fun getQuestion(
        patient_id: String,
    ): LiveData<PatientDegreeBean> {
        return request {
            // Only patient_id is sent, and the reply is read as a PatientDegreeBean.
            val params = mapOf("patient_id" to patient_id)
            mService.getQuestion(params.toMutableMap())

        }
    }
}
