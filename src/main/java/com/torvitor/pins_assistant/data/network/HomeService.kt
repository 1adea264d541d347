/*
 * Declares the home screen's Retrofit endpoints: the count awaiting review, today's waiting count,
 * the unread notice count, the notice list, marking one or all notices read, free appointment time
 * slots and feedback. Bodies are maps sent through the converter. getTodayWait puts assistantId
 * into the URL path, which Retrofit URL-encodes by default. The header map of setNoticeRead
 * defaults to an empty HashMap, so Kotlin callers can leave it out and no extra headers are added.
 */
package com.torvitor.pins_assistant.data.network

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.data.model.NoticeBean
import com.torvitor.pins_assistant.data.model.home.TodayWaitCountBean
import com.torvitor.pins_assistant.data.model.home.UnReadNoticeCountBean
import com.torvitor.pins_assistant.data.model.home.WaitAuditCountBean
import com.torvitor.pins_assistant.data.model.order.RemoteTimeBean

import kotlin.jvm.JvmStatic

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Keeps the Map<String, Any> body and header types free of wildcards in the JVM signatures that
 * Retrofit inspects.
 */
@JvmSuppressWildcards
interface HomeService {

    companion object {
        @JvmStatic
        fun baseUrl(): String {
            // Returns the APIService host that the other api3 services share.
            return APIService.baseUrl()
        }
    }

    //获取首页待审核数量
    @POST("api3/v1/menu/assistant/pending/getCount")
    suspend fun getWaitAudit(@Body map: Map<String, Any>): HttpResponse<WaitAuditCountBean>

    //获取今日待接单数量
    @POST("api3/v1/menu/assistant/waiting/getCount/{assistantId}")
    suspend fun getTodayWait(@Path(value = "assistantId") assistantId: String): HttpResponse<TodayWaitCountBean>

    //获取总的未读信息数量
    @POST("api3/v1/common/notice/getUnreadCount")
    suspend fun getUnreadNoticeSize(@Body map: Map<String, Any>): HttpResponse<UnReadNoticeCountBean>

    //获取系统公告
    @POST("api3/v1/common/getNoticeList")
    suspend fun getNoticeList(@Body map: Map<String, Any>): HttpResponse<List<NoticeBean>>

    //设置消息为已读
    @POST("api3/v1/common/setNoticeRead")
    suspend fun setNoticeRead(@Body map: Map<String, Any>,
                              @HeaderMap headers: Map<String, Any> = HashMap()
    ): HttpResponse<Any>

    //一键已读所有消息
    @POST("api3/v1/common/notice/markAllRead")
    suspend fun markAllRead(@Body map: Map<String, Any>): HttpResponse<Any>

    //获取可用预约时间
    @POST("api3/v1/appointment/getUnusedTimeSet")
    suspend fun getUnusedAppointmentTimeSet(@Body map: Map<String, Any>?): HttpResponse<List<RemoteTimeBean>>

    //添加意见反馈
    @POST("api3/v1/common/feedback/add")
    suspend fun addFeedback(@Body map: Map<String, Any>): HttpResponse<Any>
}
