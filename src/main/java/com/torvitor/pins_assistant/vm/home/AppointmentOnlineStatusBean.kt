/*
 * Serializable snapshot of the four status maps that AppointmentOnlineStatusViewModel posts over
 * EventBus after each status response.
 */
package com.torvitor.pins_assistant.vm.home

import java.io.Serializable

data class AppointmentOnlineStatusBean(
    var onlineList: Map<String, String>,  //在线列表
    var requestList: Map<String, Map<String, Any>>,  //请求列表
    var connectList: Map<String, Double>, //连接列表
    var connectData: Map<String, Map<String, Any>> , //连接数据

    ) : Serializable
