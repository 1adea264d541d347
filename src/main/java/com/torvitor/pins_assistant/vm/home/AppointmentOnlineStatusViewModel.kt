/*
 * Polls MQTT status data through KotlinPinsDevRepo every ten seconds while started, and broadcasts
 * the latest four status maps as an AppointmentOnlineStatusBean over EventBus. Each response
 * reaches ob, which clears the reentry flag, schedules the next requestData and passes the maps
 * through responseDeal to callback. stop clears hasBegin, so the pending poll and any later
 * callback bail out. A "forceRefresh" string event triggers a one-off fetch whose observer updates
 * the maps without scheduling another poll.
 */
package com.torvitor.pins_assistant.vm.home

import androidx.lifecycle.LiveData

import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.utils.LogUtils
import com.torvitor.pins_assistant.data.repo.KotlinPinsDevRepo

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AppointmentOnlineStatusViewModel : BaseViewModel() {

    /**
     * LiveData of the latest request, from a poll or a forced refresh, kept so its observer can be
     * removed before it is replaced.
     */
    var r: LiveData<Map<String, Any>>? = null

    /**
     * Starts at construction, so the first logged interval counts from creation; it is reset at
     * the start of each poll and read by ob to log round-trip time.
     */
    private var lastRequestTimestamp: Long = Date().time

    var onlineList: MutableMap<String, String> = mutableMapOf()   //在线列表
    var requestList: MutableMap<String, Map<String, Any>> = mutableMapOf()    //请求列表
    var connectList: MutableMap<String, Double> = mutableMapOf()  //连接列表
    var connectData: MutableMap<String, Map<String, Any>> = mutableMapOf() // 连接数据

    private val kotlinPinsDevRepo = KotlinPinsDevRepo.getInstance()

    private val ob = { it: Map<String, Any> ->
        LogUtils.logAndReportToAliyun(
            "[阿里云mqtt] 请求耗时：" + (Date().time - lastRequestTimestamp) + " ms"
        )
        isRequesting = false
        // 10 秒后再次轮询
        GlobalScope.launch(Dispatchers.Main) {
            // 10 * 1000 ms is a ten-second gap, counted from the response rather than from the
            // previous request.
            delay( 10 * 1000)
            requestData()
        }

        responseDeal(it)
    }

    private val forceRefreshOb = { it: Map<String, Any> ->
        LogUtils.logAndReportToAliyun(
            "[阿里云mqtt] 强制刷新完成"
        )
        responseDeal(it)
    }

    private fun responseDeal(it: Map<String, Any>) {

        // A key that is missing or not a map leaves the current field unchanged; as? does not
        // check the generic element types.
        val onlineListTemp = it["online_list"] as? MutableMap<String, String>
        val requestListTemp = it["request_list"] as? MutableMap<String, Map<String, Any>>
        val connectListTemp =
            it["connect_list"] as? MutableMap<String, Double>
        val connectDataTemp = it["connect_data"] as? MutableMap<String, Map<String, Any>>

        if (onlineListTemp != null) this.onlineList = onlineListTemp
        if (requestListTemp != null) this.requestList = requestListTemp
        if (connectListTemp != null) this.connectList = connectListTemp
        if (connectDataTemp != null) this.connectData = connectDataTemp

        callback()
    }

    private var hasBegin = false

    fun start() {
        EventBus.getDefault().register(this)
        if (!hasBegin) {
            hasBegin = true
            requestData()
        }
    }

    fun stop() {
        EventBus.getDefault().unregister(this)
        hasBegin = false
        this.r?.removeObserver(ob)
        this.r = null
    }

    /**
     * Set when a poll starts and cleared only in ob, so a poll that never responds blocks all
     * later polls.
     */
    private var isRequesting = false

    private fun requestData() {
        if (isRequesting) return //防重入
        if (!hasBegin) return

        isRequesting = true

        val lastRequestInterval = Date().time - lastRequestTimestamp
        lastRequestTimestamp = Date().time
        LogUtils.logAndReportToAliyun(
            "[阿里云mqtt] 开始请求状态数据，距离上次请求："
                    + lastRequestInterval + " ms"
        )

        this.r?.removeObserver(ob)
        this.r = request {
            kotlinPinsDevRepo.getMqttStatusData()
        }
        r?.observeForever(ob)
    }

    fun forceRefresh() {
        LogUtils.logAndReportToAliyun(
            "[阿里云mqtt] 强制刷新"
        )
        this.r?.removeObserver(forceRefreshOb)
        this.r = request {
            kotlinPinsDevRepo.getMqttStatusData()
        }
        r?.observeForever(forceRefreshOb)
    }

    fun callback() {
        if (!hasBegin) return //防非法
        val data = AppointmentOnlineStatusBean(
            onlineList,
            requestList,
            connectList,
            connectData
        )
        EventBus.getDefault().post(data)
    }


    /**
     * Any other string is ignored.
     */
    @Subscribe
    fun event(cmd: String) {
        when (cmd) {
            "forceRefresh" -> {
                forceRefresh()
            }
        }
    }

}
