/*
 * Declares the Retrofit endpoints for the assistant's order work: waiting and pending lists for
 * inquiry, video and appointment orders, confirm and refuse actions, history lists with their
 * count, order detail, replies, time and note edits, reminders and return visits. Each method is a
 * suspend POST, so it has to be called from a coroutine. A Map argument is sent as the request
 * body through the Retrofit converter, and an Int path argument is placed into the URL. Each
 * result comes wrapped in HttpResponse, and the action calls type their payload as Any.
 * getGraphicHistoryList is the only method whose body keys are typed Any.
 */
package com.torvitor.pins_assistant.data.network

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.data.model.order.AppointmentServingPatientListBean
import com.torvitor.pins_assistant.data.model.order.HistaryOrderCountBean
import com.torvitor.pins_assistant.data.model.order.OrderBean
import com.torvitor.pins_assistant.data.model.order.OrderDetailBean
import com.torvitor.pins_assistant.data.model.order.PendingListBean
import com.torvitor.pins_assistant.data.model.order.TodayOrderBean

import kotlin.jvm.JvmStatic

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Without this annotation, Kotlin would write types such as Map<String, Any> into the JVM
 * signatures with wildcards. Retrofit reads those generic signatures to choose converters, so the
 * annotation keeps each parameter and return type exactly as it is declared here.
 */
@JvmSuppressWildcards
interface BusinessService {


    /**
     * Pairs the interface with a base URL. The endpoint paths below have no leading slash, so
     * Retrofit resolves them against the base URL of the Retrofit instance that creates this
     * service.
     */
    companion object {
        /**
         * Compiles baseUrl() as a static method on the interface as well, so Java code can call
         * BusinessService.baseUrl() without going through the Companion field.
         */
        @JvmStatic
        fun baseUrl(): String {
            // Delegates to APIService, so this service uses the same host as the doctor, home,
            // login, patient and refer services.
            return APIService.baseUrl()
        }
    }


    //抢单
    @POST("api3/v1/assistant/waiting/getInquiryList")
    suspend fun getInquiryList(@Body map: Map<String, Any>): HttpResponse<List<TodayOrderBean>>

    //抢单
    @POST("api3/v1/assistant/waiting/getVideoList")
    suspend fun getVideoList(@Body map: Map<String, Any>): HttpResponse<List<TodayOrderBean>>

    //医生服务中的患者列表
    @POST("api3/v1/appointment/doctor/servingPatientList")
    suspend fun getDoctorServingPatientList(@Body map: Map<String, Any>): HttpResponse<List<AppointmentServingPatientListBean>>

    //抢单
    @POST("api3/v1/assistant/waiting/getAppointmentList")
    suspend fun getAppointmentList(@Body map: Map<String, Any>): HttpResponse<List<TodayOrderBean>>

    //待接单列表
    @POST("api3/v1/assistant/pending/getInquiryList")
    suspend fun getPendingInquiryList(@Body map: Map<String, Any>): HttpResponse<List<PendingListBean>>

    //待接单列表
    @POST("api3/v1/assistant/pending/getVideoList")
    suspend fun getPendingVideoList(@Body map: Map<String, Any>): HttpResponse<List<PendingListBean>>

    //待接单列表
    @POST("api3/v1/assistant/pending/getAppointmentList")
    suspend fun getPendingRemoteList(@Body map: Map<String, Any>): HttpResponse<List<PendingListBean>>

    //操作待接单
    @POST("api3/v1/inquiry/assistant/confirm")
    suspend fun inquiryConfirm(@Body map: Map<String, Any>): HttpResponse<Any>

    //操作待接单
    @POST("api3/v1/inquiry/assistant/refuse")
    suspend fun inquiryRefuse(@Body map: Map<String, Any>): HttpResponse<Any>

    //操作待接单
    @POST("api3/v1/appointment/doctorConfirm")
    suspend fun remoteConfirm(@Body map: Map<String, Any>): HttpResponse<Any>

    //操作待接单
    @POST("api3/v1/appointment/doctorRefuse")
    suspend fun remoteRefuse(@Body map: Map<String, Any>): HttpResponse<Any>

    //历史订单列表
    @POST("api3/v1/assistant/history/getInquiryList")
    suspend fun getGraphicHistoryList(@Body map: Map<Any, Any>): HttpResponse<List<OrderBean>>

    //历史订单列表
    @POST("api3/v1/assistant/history/getVideoList")
    suspend fun getVideoHistoryList(@Body map: Map<String, Any>): HttpResponse<List<OrderBean>>

    //历史订单列表
    @POST("api3/v1/assistant/history/getAppointmentList")
    suspend fun getRemoteHistoryList(@Body map: Map<String, Any>): HttpResponse<List<OrderBean>>

    //历史订单数量
    @POST("api3/v1/assistant/history/getCount")
    suspend fun getHistoryCount(@Body map: Map<String, Any>): HttpResponse<HistaryOrderCountBean>

    //订单详情
    @POST("api3/v1/order/getOrderDetail/{id}")
    suspend fun getOrderDetail(@Path(value = "id") id: Int): HttpResponse<OrderDetailBean>

    //回复问诊
    @POST("api3/v1/inquiry/assistant/setReply/{inquiryId}")
    suspend fun setInquiryReplay(@Path(value = "inquiryId") inquiryId: Int): HttpResponse<Any>

    //回复远程
    @POST("api3/v1/appointment/assistant/setReply")
    suspend fun setRemoteReplay(@Body map: Map<String, Any>): HttpResponse<Any>

    //添加视频服务时间
    @POST("api3/v1/inquiry/assistant/addVideoTime")
    suspend fun addVideoTime(@Body map: Map<String, Any>): HttpResponse<Any>

    //修改视频服务时间
    @POST("api3/v1/inquiry/assistant/setInquiryDate")
    suspend fun changeVideoTime(@Body map: Map<String, Any>): HttpResponse<Any>

    //添加视频医生批注
    @POST("api3/v1/inquiry/assistant/addExtend")
    suspend fun addVideoNote(@Body map: Map<String, Any>): HttpResponse<Any>

    //修改远程时间
    @POST("api3/v1/appointment/setAppointmentDate")
    suspend fun changeRemoteTime(@Body map: Map<String, Any>): HttpResponse<Any>

    //添加远程医生批注
    @POST("api3/v1/appointment/setAssistantExt")
    suspend fun addRemoteNote(@Body map: Map<String, Any>): HttpResponse<Any>

    //提醒等待中预约患者
    @POST("api3/v1/appointment/assistant/remindWaiting")
    suspend fun appointmentRemindWaiting(@Body map: Map<String, Any>): HttpResponse<Any>

    //添加回访
    @POST("api3/v1/scsServicePack/returnVisit/record")
    suspend fun returnVisit(@Body map: Map<String, Any>): HttpResponse<Any>

}
