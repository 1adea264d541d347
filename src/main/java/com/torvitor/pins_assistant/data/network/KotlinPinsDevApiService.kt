/*
 * Declares the suspend POST endpoints under the pins-soft-api path: appointment time sets, MQTT
 * status data returned as an untyped map, app update info and declaration info. Unlike the api3
 * services, this interface takes its host from JavaPinsDevApiService rather than APIService.
 */
package com.torvitor.pins_assistant.data.network

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.data.model.DeclareInfoBean
import com.torvitor.pins_assistant.data.model.UpdateInfo
import com.torvitor.pins_assistant.data.model.order.RemoteTimeBean

import kotlin.jvm.JvmStatic

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Keeps the Map<String, Any> parameter and result types free of JVM wildcards, so Retrofit sees
 * them as declared.
 */
@JvmSuppressWildcards
interface KotlinPinsDevApiService {

    companion object {
        @JvmStatic
        fun baseUrl(): String {
            return JavaPinsDevApiService.baseUrl()
        }
    }

    //获取时间段信息
    @POST("pins-soft-api/v1/appointmentTimeSet/assistant/getTimeSet")
    suspend fun getTimeSet(@Body map: Map<String, Any>): HttpResponse<List<RemoteTimeBean>>

    //获取Mqtt状态数据
    @POST("pins-soft-api/v1/appointment/getMqttStatusData")
    suspend fun getMqttStatusData(@Body map: Map<String, Any>): HttpResponse<Map<String, Any>>

    //获取应用升级信息
    @POST("pins-soft-api/v1/soft/get/update/info")
    suspend fun getAppUpdateInfo(@Body map: Map<String, Any>): HttpResponse<UpdateInfo>

    //获取申报信息
    @POST("pins-soft-api/v1/declare/get/declareInfo")
    suspend fun getDeclareInfo(@Body map: Map<String, Any>): HttpResponse<DeclareInfoBean>


}
