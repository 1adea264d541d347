/*
 * Exposes order handling to the UI as LiveData: today's inquiry, video and prescription lists,
 * pending lists with a search word, the waiting count, order details, scheduling and notes,
 * accepting or refusing, reply marks and follow-up visits. Every public method wraps exactly one
 * repository call in a lambda and hands it to request or requestFly from BaseViewModel, which runs
 * it and returns the LiveData the caller observes. The class keeps no state of its own beyond the
 * repository references taken at construction, so calls can come in any order.
 */
package com.torvitor.pins_assistant.vm.business

import androidx.lifecycle.LiveData
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.data.model.home.WaitAuditCountBean
import com.torvitor.pins_assistant.data.model.order.OrderDetailBean
import com.torvitor.pins_assistant.data.model.order.PendingListBean
import com.torvitor.pins_assistant.data.model.order.RemoteTimeBean
import com.torvitor.pins_assistant.data.model.order.TodayOrderBean
import com.torvitor.pins_assistant.data.repo.BusinessRepo
import com.torvitor.pins_assistant.data.repo.HomeRepo
import com.torvitor.pins_assistant.data.repo.KotlinPinsDevRepo

class OrderViewModel : BaseViewModel() {
    /**
     * Repositories come from getInstance once, when the view model is created. businessRepo serves
     * every method except the waiting count and the free appointment times.
     */
    private val businessRepo = BusinessRepo.getInstance()
    private val kotlinPinsDevRepo = KotlinPinsDevRepo.getInstance()
    /**
     * homeRepo serves only getWaitAuditCount and getUnusedAppointmentTimeset. Moving either call
     * to another repository means changing just that method's lambda here.
     */
    private val homeRepo = HomeRepo.getInstance()

    /**
     * 图文列表
     */
    fun getInquiryList(assistant_id: String): LiveData<List<TodayOrderBean>> =
        request { businessRepo.getInquiryList(assistant_id) }


    /**
     * 视频复诊列表
     */
    fun getVideoList(assistant_id: String): LiveData<List<TodayOrderBean>> =
        request { businessRepo.getVideoList(assistant_id) }


    /**
     * 新处方列表
     */
    fun getAppointmentList(assistant_id: String): LiveData<List<TodayOrderBean>> =
        request { businessRepo.getAppointmentList(assistant_id) }


    /**
     * 图文列表
     */
    fun getPendingInquiryList(assistant_id: String, search_word: String): LiveData<List<PendingListBean>> =
        request { businessRepo.getPendingInquiryList(assistant_id, search_word) }

    /**
     * 视频列表
     */
    fun getPendingVideoList(assistant_id: String, search_word: String): LiveData<List<PendingListBean>> =
        request { businessRepo.getPendingVideoList(assistant_id, search_word) }

    /**
     * 新处方列表
     */
    fun getPendingRemoteList(assistant_id: String, search_word: String): LiveData<List<PendingListBean>> =
        request { businessRepo.getPendingRemoteList(assistant_id, search_word) }


    /**
     * 待接诊数量
     */
    fun getWaitAuditCount(assistantId: String, search_word: String): LiveData<WaitAuditCountBean> =
        request { homeRepo.getWaitAudit(assistantId, search_word) }


    /**
     * 订单详情
     */
    fun getOrderDetail(id: Int): LiveData<OrderDetailBean> =
        request { businessRepo.getOrderDetail(id) }


    /**
     * 指派时间 视频
     */
    fun addVideoTime(
        user_id: String,
        inquiry_id: Int,
        expect_time: Long
    ): LiveData<Any> =
        request { businessRepo.addVideoTime(user_id, inquiry_id, expect_time) }


    /**
     * 改期 视频
     */
    fun changeVideoTime(user_id: String, id: Int, expect_time: Long, type: Int): LiveData<Any> =
        request { businessRepo.changeVideoTime(user_id, id, expect_time, type) }

    /**
     * 添加备注 视频
     */
    fun addVideoNote(user_id: String, inquiry_id: Int, assistant_ext: String): LiveData<Any> =
        request { businessRepo.addVideoNote(user_id, inquiry_id, assistant_ext) }


    /**
     * 新处方 备注
     */
    fun addRemoteNote(id: Int, user_id: String, assistant_ext: String): LiveData<Any> =
        request { businessRepo.addRemoteNote(id, user_id, assistant_ext) }

    /**
     * 拒绝接诊
     */
    fun inquiryRefuse(
        user_id: String,
        id: Int,
        note: String,
        type: Int,
        showProcess: Boolean = false
    ): LiveData<Any> =
        request(showProcess) { businessRepo.inquiryRefuse(user_id, id, note, type) }


    /**
     * 确定接诊
     */
    fun inquiryConfirm(user_id: String, id: Int, type: Int): LiveData<Any> =
        requestFly { businessRepo.inquiryConfirm(user_id, id, type) }


    /**
     * 获取可用约诊时间
     */
    fun getUnusedAppointmentTimeset(orderId: Int, doctor_real_id: Int): LiveData<List<RemoteTimeBean>> =
        request { homeRepo.getUnusedAppointmentTimeset(orderId, doctor_real_id) }

    /**
     * 新处方 改期
     */
    fun changeRemoteTime(
        appointment_date: Long,
        id: Int,
        appointment_time: String,
        timeset_id: Int,
        user_id: String
    ): LiveData<Any> =
        request { businessRepo.changeRemoteTime(appointment_date, id, appointment_time, timeset_id, user_id) }


    /**
     * 新处方 确定接诊
     */
    fun remoteConfirm(id: Int, user_id: String): LiveData<Any> =
        requestFly { businessRepo.remoteConfirm(id, user_id) }


    /**
     * 新处方 拒绝接诊
     */
    fun remoteRefuse(id: Int, operation_note: String, user_id: String, showProcess: Boolean = false): LiveData<Any> =
        request(showProcess) {
            // The showProcess flag is passed straight to request, and it is false when the caller
            // leaves it out, the same as in inquiryRefuse. The two confirm calls go through
            // requestFly instead and take no such flag, so refuse and confirm do not share one
            // request path.
            businessRepo.remoteRefuse(id, operation_note, user_id)
        }

    /**
     * 图文已回复
     */
    fun setInquiryReplay(inquiryId: Int): LiveData<Any> =
        request { businessRepo.setInquiryReplay(inquiryId) }

    /**
     * 新问诊已回复
     */
    fun setRemoteReplay(user_id: String, patient_id: String): LiveData<Any> =
        request { businessRepo.setRemoteRepay(user_id, patient_id) }

    /**
     * 随访建立
     */
    fun returnVisit(
        type: Int,
        patient_id: String,
        visitor_id: String,
        visitor_user_level: Int,
        during: Int,
        return_visit_start_date: Long,
    ): LiveData<Any> =
        request {
            // The six arguments reach the repository in the order they are declared. If the
            // parameters are reordered or retyped, the businessRepo.returnVisit call has to change
            // to match, because type, during and visitor_user_level are all Int and a swap would
            // still compile.
            businessRepo.returnVisit(type, patient_id, visitor_id, visitor_user_level, during, return_visit_start_date)
        }
}
