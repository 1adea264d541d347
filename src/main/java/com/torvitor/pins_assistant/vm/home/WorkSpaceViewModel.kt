/*
 * Hands each home-screen query, for doctors, counts, the declaration, the update info and notices,
 * as a lambda to the base class's request. It returns the LiveData that request gives back. The
 * three repositories are obtained once per view model and shared by all methods. The view model
 * keeps no other state, so callers pass the user id or notice id on every call and observe the
 * returned LiveData.
 */
package com.torvitor.pins_assistant.vm.home

import androidx.lifecycle.LiveData
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.data.model.DeclareInfoBean
import com.torvitor.pins_assistant.data.model.NoticeBean
import com.torvitor.pins_assistant.data.model.UpdateInfo
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean
import com.torvitor.pins_assistant.data.model.home.TodayWaitCountBean
import com.torvitor.pins_assistant.data.model.home.UnReadNoticeCountBean
import com.torvitor.pins_assistant.data.model.home.WaitAuditCountBean
import com.torvitor.pins_assistant.data.repo.DoctorRepo
import com.torvitor.pins_assistant.data.repo.HomeRepo
import com.torvitor.pins_assistant.data.repo.KotlinPinsDevRepo

/**
 * Workspace, patient tab, doctor lists and notices: each method hands one repository call to
 * request and returns its LiveData.
 */
class WorkSpaceViewModel : BaseViewModel() {
    /**
     * Taken through getInstance when the view model is created, not on each call.
     */
    private val homeRepo = HomeRepo.getInstance()
    private val doctorRepo = DoctorRepo.getInstance()
    private val kotlinPinsDevRepo = KotlinPinsDevRepo.getInstance()

    /**
     * 服务医生列表
     */
    fun getDoctorList(userId: String): LiveData<List<DoctorListBean>> =
        request { doctorRepo.getDoctorList(userId) }

    /**
     * 未读通知数量
     */
    fun getUnreadNoticeSize(userId: String): LiveData<UnReadNoticeCountBean> =
        request { homeRepo.getUnreadNoticeSize(userId) }

    /**
     * 待审核数量（不带搜索词）
     */
    fun getWaitAuditCount(userId: String): LiveData<WaitAuditCountBean> =
        request { homeRepo.getWaitAudit(userId) }

    /**
     * 今日待接诊数量
     */
    fun getTodayWaitCount(userId: String): LiveData<TodayWaitCountBean> =
        request { homeRepo.getTodayWaitCount(userId) }

    /**
     * 声明内容
     */
    fun loadDeclare(version: String, userId: String): LiveData<DeclareInfoBean> =
        request { kotlinPinsDevRepo.getDeclareInfo(version, userId) }

    /**
     * 版本更新信息
     */
    fun getAppUpdateInfo(userId: String): LiveData<UpdateInfo> =
        request { kotlinPinsDevRepo.getAppUpdateInfo(userId) }

    /**
     * 通知列表，createdate 为空时取第一页
     */
    fun getNoticeList(userId: String, createdate: Long?): LiveData<List<NoticeBean>> =
        request { homeRepo.getNoticeList(userId, createdate) }

    /**
     * The result is typed Any, so observers see that the call completed but get no typed content.
     */
    fun setNoticeRead(id: Int): LiveData<Any> =
        request { homeRepo.setNoticeRead(id) }

    /**
     * Marks every notice of the given user through one repository call; its result is typed Any as
     * well.
     */
    fun markAllRead(userId: String): LiveData<Any> =
        request { homeRepo.markAllRead(userId) }
}
