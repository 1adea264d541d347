/*
 * Declares two suspend POST endpoints. One fetches the full doctor list from a map of string
 * fields, and the other fetches one doctor's detail from a map of mixed values; both results are
 * wrapped in HttpResponse.
 */
package com.torvitor.pins_assistant.data.network

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetailBean
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean

import kotlin.jvm.JvmStatic

import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards
interface DoctorService {

    companion object {
        @JvmStatic
        fun baseUrl(): String {
            // Uses the same APIService host as the other api3 services.
            return APIService.baseUrl()
        }
    }


    //获取所有医生列表
    @POST("api3/v1/assistant/doctor/list")
    suspend fun getDoctorList(@Body map: Map<String, String>): HttpResponse<List<DoctorListBean>>

    //获取单个医生信息
    @POST("api3/v1/doctor/getDoctorCharge")
    suspend fun getDoctorInfo(@Body map: Map<String, Any>): HttpResponse<DoctorDetailBean>
}
