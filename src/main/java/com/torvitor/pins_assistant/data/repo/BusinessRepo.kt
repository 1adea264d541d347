/*
 * Wraps each order-related BusinessService call in a suspend method that packs its arguments into
 * a map of request keys and returns the service's HttpResponse untouched. Nothing here caches,
 * retries or catches anything, so any exception thrown by the service reaches the caller. The
 * constructor is private, and the single instance comes from the companion's getInstance, which
 * builds it around the businessService value from the network package. The methods cover today's
 * lists, pending lists filtered by a search word, history lists, order detail, and actions that
 * confirm, refuse, reschedule or annotate an order. No method relies on another having been called
 * first, because the only shared state is the service reference.
 */
package com.torvitor.pins_assistant.data.repo

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.app.network.businessService
import com.torvitor.pins_assistant.data.model.order.AppointmentServingPatientListBean
import com.torvitor.pins_assistant.data.model.order.HistaryOrderCountBean
import com.torvitor.pins_assistant.data.model.order.OrderBean
import com.torvitor.pins_assistant.data.model.order.OrderDetailBean
import com.torvitor.pins_assistant.data.model.order.PendingListBean
import com.torvitor.pins_assistant.data.model.order.TodayOrderBean
import com.torvitor.pins_assistant.data.network.BusinessService

/**
 * Holds nothing but the injected service, so one instance can be shared by every caller and
 * coroutine without coordination.
 */
class BusinessRepo private constructor(private val businessService: BusinessService) {

    /**
     * The three today-list methods send the same one-key map and differ only in which service
     * endpoint they call.
     */
    suspend fun getInquiryList(
        assistant_id: String
    ): HttpResponse<List<TodayOrderBean>> {
       return businessService.getInquiryList(
           mapOf(
               "assistant_id" to assistant_id
           )
       )
    }

    suspend fun getVideoList(
        assistant_id: String
    ): HttpResponse<List<TodayOrderBean>> {
        return businessService.getVideoList(
            mapOf(
                "assistant_id" to assistant_id
            )
        )
    }


    suspend fun getAppointmentList(
        assistant_id: String
    ): HttpResponse<List<TodayOrderBean>> {
        return businessService.getAppointmentList(
            mapOf(
                "assistant_id" to assistant_id
            )
        )
    }

    // 待处理问诊
    suspend fun getPendingInquiryList(
        assistant_id: String,
        search_word: String,
    ): HttpResponse<List<PendingListBean>> {
        // search_word is non-null and is sent as given, so an empty string still goes out as a key
        // rather than being dropped.
        return businessService.getPendingInquiryList(
            mapOf(
                "assistant_id" to assistant_id,
                "search_word" to search_word
            )
        )
    }

    // 待处理视频
    suspend fun getPendingVideoList(
        assistant_id: String,
        search_word: String,
    ): HttpResponse<List<PendingListBean>> {
        return businessService.getPendingVideoList(
            mapOf(
                "assistant_id" to assistant_id,
                "search_word" to search_word
            )
        )
    }

    // 待处理远程
    suspend fun getPendingRemoteList(
        assistant_id: String,
        search_word: String,
    ): HttpResponse<List<PendingListBean>> {
        return businessService.getPendingRemoteList(
            mapOf(
                "assistant_id" to assistant_id,
                "search_word" to search_word
            )
        )
    }

    // 远程历史
    suspend fun getRemoteHistoryList(
        assistant_id: String,
        status: Int?,
        search_word: String?,
        createdate: Long?,
        doctor_id: String?,
    ): HttpResponse<List<OrderBean>> {
        // Nullable filters are put into the map even when null, and the cast only changes the
        // static type without removing entries, so a null status or createdate reaches the service
        // as a null value. size is always sent as 10, and callers cannot change it.
        return businessService.getRemoteHistoryList(
            mapOf(
                "assistant_id" to assistant_id,
                "status" to status,
                "search_word" to search_word,
                "createdate" to createdate,
                "size" to 10,
                "doctor_id" to doctor_id
            ) as Map<String, Any>
        )
    }


    // 视频问诊历史
    suspend fun getVideoHistoryList(
        assistant_id: String,
        status: Int?,
        search_word: String?,
        createdate: Long?,
        doctor_id: String?,
        doctor_reply: Int?
    ): HttpResponse<List<OrderBean>> {
        // Same keys as the remote history call plus doctor_reply, which may also be null and is
        // kept as a null entry.
        return businessService.getVideoHistoryList(
            mapOf(
                "assistant_id" to assistant_id,
                "status" to status,
                "search_word" to search_word,
                "createdate" to createdate,
                "size" to 10,
                "doctor_id" to doctor_id,
                "doctor_reply" to doctor_reply
            ) as Map<String, Any>
        )
    }

    //图文问诊历史
    suspend fun getGraphicHistoryList(
        assistant_id: String,
        status: Int?,
        search_word: String?,
        createdate: Long?,
        doctor_id: String?,
        doctor_reply: Int?
    ): HttpResponse<List<OrderBean>> {
        // Builds the same keys as the video history call, with nulls kept. Here the map is cast to
        // Map<Any, Any> rather than Map<String, Any>.
        return businessService.getGraphicHistoryList(
            mapOf(
                "assistant_id" to assistant_id,
                "status" to status,
                "search_word" to search_word,
                "createdate" to createdate,
                "size" to 10,
                "doctor_id" to doctor_id,
                "doctor_reply" to doctor_reply
            ) as Map<Any, Any>
        )
    }

    suspend fun getOrderDetail(
        id: Int
    ): HttpResponse<OrderDetailBean> {
        // The order id is passed straight to the service as an argument, not wrapped in a map.
        return businessService.getOrderDetail(
            id,
        )
    }

    suspend fun addVideoTime(
        user_id: String,
        inquiry_id: Int,
        expect_time: Long
    ): HttpResponse<Any> {
        // The order is sent under inquiry_id here, while changeVideoTime sends it under id
        // together with a type.
        return businessService.addVideoTime(
            mapOf(
                "user_id" to user_id,
                "inquiry_id" to inquiry_id,
                "expect_time" to expect_time
            )
        )
    }

    suspend fun changeVideoTime(
        user_id: String,
        id: Int,
        expect_time: Long,
        type: Int,
    ): HttpResponse<Any> {
        return businessService.changeVideoTime(
            mapOf(
                "user_id" to user_id,
                "id" to id,
                "expect_time" to expect_time,
                "type" to type
            )
        )
    }

    suspend fun addVideoNote(
        user_id: String,
        inquiry_id: Int,
        assistant_ext: String
    ): HttpResponse<Any> {
        // The video note sends the order as inquiry_id, whereas addRemoteNote sends it as id; both
        // carry the text under assistant_ext.
        return businessService.addVideoNote(
            mapOf(
                "user_id" to user_id,
                "inquiry_id" to inquiry_id,
                "assistant_ext" to assistant_ext
            )
        )
    }

    suspend fun addRemoteNote(
        id: Int,
        user_id: String,
        assistant_ext: String,
    ): HttpResponse<Any> {
        return businessService.addRemoteNote(
            mapOf(
                "id" to id,
                "user_id" to user_id,
                "assistant_ext" to assistant_ext
            )
        )
    }

    suspend fun inquiryRefuse(
        user_id: String,
        id: Int,
        note: String,
        type: Int
    ): HttpResponse<Any> {
        // The refusal reason goes under the key note, while remoteRefuse sends its reason as
        // operation_note.
        return businessService.inquiryRefuse(
            mapOf(
                "user_id" to user_id,
                "id" to id,
                "note" to note,
                "type" to type
            )
        )
    }

    suspend fun inquiryConfirm(
        user_id: String,
        id: Int,
        type: Int
    ): HttpResponse<Any> {
        return businessService.inquiryConfirm(
            mapOf(
                "user_id" to user_id,
                "id" to id,
                "type" to type
            )
        )
    }

    suspend fun changeRemoteTime(
        appointment_date: Long,
        id: Int,
        appointment_time: String,
        timeset_id: Int,
        user_id: String,
    ): HttpResponse<Any> {
        // The date travels as a Long and the time slot as a String, alongside the timeset_id for
        // that slot.
        return businessService.changeRemoteTime(
            mapOf(
                "appointment_date" to appointment_date,
                "id" to id,
                "appointment_time" to appointment_time,
                "timeset_id" to timeset_id,
                "user_id" to user_id
            )
        )
    }

    suspend fun remoteConfirm(
        id: Int,
        user_id: String
    ): HttpResponse<Any> {
        return businessService.remoteConfirm(
            mapOf(
                "id" to id,
                "user_id" to user_id
            )
        )
    }

    suspend fun remoteRefuse(
        id: Int,
        operation_note: String,
        user_id: String,
    ): HttpResponse<Any> {
        return businessService.remoteRefuse(
            mapOf(
                "id" to id,
                "operation_note" to operation_note,
                "user_id" to user_id
            )
        )
    }

    suspend fun getHistoryCount(
        assistant_id: String,
        doctor_id: String?,
        type: Int?,
    ): HttpResponse<HistaryOrderCountBean> {
        // doctor_id and type may be null and stay in the map as null entries despite the cast.
        return businessService.getHistoryCount(
            mapOf(
                "assistant_id" to assistant_id,
                "doctor_id" to doctor_id,
                "type" to type
            ) as Map<String, Any>
        )
    }

    companion object {
        /**
         * Volatile makes a write to instance inside the lock visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var instance: BusinessRepo? = null

        /**
         * Double-checked locking: the first read takes no lock. On null, the method locks the
         * companion and checks again, so two threads racing on the first call still create only
         * one repository.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: BusinessRepo(businessService).also { instance = it }
            }
    }

    /**
     * The inquiry id is passed directly rather than in a map.
     */
    suspend fun setInquiryReplay(inquiryId: Int):HttpResponse<Any> {
        return businessService.setInquiryReplay(inquiryId)
    }
    suspend fun setRemoteRepay(user_id: String, patient_id: String):HttpResponse<Any>{
        // Sends user_id and patient_id to the service's setRemoteReplay.
        return businessService.setRemoteReplay(mapOf("user_id" to user_id, "patient_id" to patient_id))
    }

    suspend fun returnVisit(
        type: Int,
        patient_id: String,
        visitor_id: String,
        visitor_user_level: Int,
        during: Int,
        return_visit_start_date: Long
    ): HttpResponse<Any> {
        // during is sent only when it is positive. For example, during = 3 gives six keys, while
        // during = 0 or less omits the key and sends five.
        return businessService.returnVisit(
            if (during > 0)mapOf(
                "type" to type,
                "patient_id" to patient_id,
                "visitor_id" to visitor_id,
                "visitor_user_level" to visitor_user_level,
                "during" to during,
                "return_visit_start_date" to return_visit_start_date
            ) else  mapOf(
                "type" to type,
                "patient_id" to patient_id,
                "visitor_id" to visitor_id,
                "visitor_user_level" to visitor_user_level,
                "return_visit_start_date" to return_visit_start_date
            )
        )
    }

    // 预约 服务中
    suspend fun getDoctorServingPatientList(
        doctor_id: Int
    ): HttpResponse<List<AppointmentServingPatientListBean>> {
        // doctor_id is an Int here, while the other methods in this class send doctor_id as a
        // String.
        return businessService.getDoctorServingPatientList(
            mapOf(
                "doctor_id" to doctor_id
            )
        )
    }

    suspend fun appointmentRemindWaiting(
        pinsmed_doctor_name: String,
        appointment_id: Int,
        user_telephone: String
    ): HttpResponse<Any> {
        // All three values are non-null and sent as given, including an empty telephone string.
        return businessService.appointmentRemindWaiting(
            mapOf(
                "pinsmed_doctor_name" to pinsmed_doctor_name,
                "appointment_id" to appointment_id,
                "user_telephone" to user_telephone
            )
        )
    }

}
