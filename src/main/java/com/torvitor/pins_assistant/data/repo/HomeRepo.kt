/*
 * Serves the home screen's counts, notices, feedback and free appointment slots through
 * HomeService. Each method maps its arguments to request keys and returns the service's
 * HttpResponse as is. A single lazily built instance around the network package's homeService is
 * reached through getInstance.
 */
package com.torvitor.pins_assistant.data.repo

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.app.network.homeService
import com.torvitor.pins_assistant.data.model.NoticeBean
import com.torvitor.pins_assistant.data.model.home.TodayWaitCountBean
import com.torvitor.pins_assistant.data.model.home.UnReadNoticeCountBean
import com.torvitor.pins_assistant.data.model.home.WaitAuditCountBean
import com.torvitor.pins_assistant.data.model.order.RemoteTimeBean
import com.torvitor.pins_assistant.data.network.HomeService

class HomeRepo private constructor(private val homeService: HomeService)  {

    // 待审核接口
    suspend fun getWaitAudit(
        assistantId: String,
        searchWord: String? = null
    ): HttpResponse<WaitAuditCountBean> {
        // A mutable map is built so the optional key can be added conditionally.
        return homeService.getWaitAudit(
            HashMap<String, Any>().apply {
                put("assistant_id", assistantId)
                // search_word is added only when non-null. A null leaves the key out, but an empty
                // string is still sent.
                searchWord?.let {
                    put("search_word", it)
                }
            }
        )
    }

    // 今日待接诊
    suspend fun getTodayWaitCount(assistantId: String): HttpResponse<TodayWaitCountBean> {
        // The assistant id is passed bare instead of in a map.
        return homeService.getTodayWait(assistantId)
    }

    // 通知列表
    suspend fun getNoticeList(assistantId: String,createDate: Long?): HttpResponse<List<NoticeBean>> {
        // The map is typed to accept null, so a null createDate is stored as a null entry and kept
        // by the cast. size is always 10.
        return homeService.getNoticeList(
            HashMap<String, Any?>().apply {
                put("user_id",assistantId)
                put("size",10)
                put("createDate",createDate)
            } as Map<String, Any>
        )
    }

    // 消息提醒 未读
    suspend fun getUnreadNoticeSize(assistantId: String): HttpResponse<UnReadNoticeCountBean> {
        return homeService.getUnreadNoticeSize(mapOf("user_id" to assistantId))
    }

    suspend fun markAllRead(user_id: String): HttpResponse<Any> {
        return homeService.markAllRead(mapOf("user_id" to user_id))
    }

    suspend fun setNoticeRead(noticeId: Int): HttpResponse<Any> {
        return homeService.setNoticeRead(mapOf("id" to noticeId))
    }

    suspend fun addFeedback(note: String, user_id: String): HttpResponse<Any> {
        return homeService.addFeedback(mapOf("note" to note, "user_id" to user_id))
    }

    // 预约时间
    suspend fun getUnusedAppointmentTimeset(orderId: Int,doctorRealId: Int): HttpResponse<List<RemoteTimeBean>> {
        // orderId goes under id and doctorRealId under doctor_real_id, so the parameter order
        // differs from the key order.
        return homeService.getUnusedAppointmentTimeSet(mapOf("doctor_real_id" to doctorRealId, "id" to orderId))
    }

    companion object {
        @Volatile
        private var instance: HomeRepo? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: HomeRepo(homeService).also { instance = it }
            }
    }

}
