/*
 * Declares the patient-side Retrofit endpoints: the follower, consulted and in-transit patient
 * lists, importing an in-transit patient, sending the relation SMS, operation records for followed
 * doctors and for the doctor, and reading or adding a patient question level. Most bodies are
 * MutableMap<String, Any?>, so their entries may hold null, while the two question-level calls
 * take non-null values. The path of getFollowerList ends in a fixed 2 rather than a parameter.
 */
package com.torvitor.pins_assistant.data.network

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.data.model.MyNewPatient
import com.torvitor.pins_assistant.data.model.patient.OnPassageBean
import com.torvitor.pins_assistant.data.model.patient.OperateBean
import com.torvitor.pins_assistant.data.model.patient.PatientDegreeBean

import kotlin.jvm.JvmStatic

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 此文件定义患者相关接口
 */
@JvmSuppressWildcards
interface PatientService {

    companion object {
        @JvmStatic
        fun baseUrl(): String {
            return APIService.baseUrl()
        }
    }

    //获取患者列表
    @POST("api3/v1/assistant/getFollowerList/2")
    suspend fun getFollowerList(@Body map: MutableMap<String, Any?>): HttpResponse<List<MyNewPatient>>

    //获取问诊过的患者列表
    @POST("api3/v1/assistant/getEstablishedList")
    suspend fun getEstablishedList(@Body map: MutableMap<String, Any?>): HttpResponse<List<MyNewPatient>>

    //获取在途患者列表
    @POST("api3/v1/assistant/onPassage/list")
    suspend fun getOnPassageList(@Body map: MutableMap<String, Any?>): HttpResponse<List<OnPassageBean>>

    //导入在途患者
    @POST("api3/v1/assistant/onPassage/importPatientInfo")
    suspend fun importPatientInfo(@Body map: MutableMap<String, Any?>): HttpResponse<OnPassageBean>

    //发送关联短信
    @POST("api3/v1/assistant/onPassage/setRelationSms")
    suspend fun setRelationSms(@Body map: MutableMap<String, Any?>): HttpResponse<Any>

    //关注医生的患者操作记录
    @POST("api3/v1/assistant/getFocusOperateList")
    suspend fun getFocusOperateList(@Body map: MutableMap<String, Any?>): HttpResponse<List<OperateBean>>

    //医生患者操作记录
    @POST("api3/v1/assistant/getDoctorOperateList")
    suspend fun getDoctorOperateList(@Body map: MutableMap<String, Any?>): HttpResponse<List<OperateBean>>


    /**
     * 查询患者问题级别
     */
    @POST("api3/v1/patient/response/getQuestion")
    suspend fun getQuestion(@Body map: MutableMap<String, Any>): HttpResponse<PatientDegreeBean>

    /**
     * 添加智能导诊问题级别
     */
    @POST("api3/v1/question/responseLevelAdd")
    suspend fun addQuestion(@Body map: MutableMap<String, Any>): HttpResponse<Any>

}
