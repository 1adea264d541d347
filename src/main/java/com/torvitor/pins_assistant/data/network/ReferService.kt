/*
 * Declares the referral endpoints: the departments open to consultation, the upward referral
 * records, and applying for an upward referral. Each one is a suspend POST with a map body, and
 * each result is wrapped in HttpResponse.
 */
package com.torvitor.pins_assistant.data.network

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.data.model.refer.ReferHistoryBean
import com.torvitor.pins_assistant.data.model.refer.ReferToBean

import kotlin.jvm.JvmStatic

import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards
interface ReferService {


    companion object {
        @JvmStatic
        fun baseUrl(): String {
            // Shares the APIService host with the other api3 services.
            return APIService.baseUrl()
        }
    }

    //获取会诊接入的科室数据
    @POST("api3/v1/doctor/outpatient/allow/list")
    suspend fun getReferToList(@Body map: Map<String, Any>): HttpResponse<List<ReferToBean>>

    //获取上转记录
    @POST("api3/v1/doctor/outpatientCopy/record/getFromList")
    suspend fun getReferHistoryList(@Body map: Map<String, Any>): HttpResponse<List<ReferHistoryBean>>

    //申请上转
    @POST("api3/v1/assistant/outpatientCopy/apply")
    suspend fun applyRefer(@Body map: Map<String, Any>): HttpResponse<Any>

}
