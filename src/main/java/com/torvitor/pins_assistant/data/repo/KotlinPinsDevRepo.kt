/*
 * Requests time slots, connection status data, a declaration record and app update details through
 * KotlinPinsDevApiService, returning each HttpResponse unchanged. The declaration and update calls
 * both send the same fixed unique_identity value alongside the caller's data. The single instance
 * comes from the companion's double-checked getInstance.
 */
package com.torvitor.pins_assistant.data.repo

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.app.network.kotlinPinsDevApiService
import com.torvitor.pins_assistant.data.model.DeclareInfoBean
import com.torvitor.pins_assistant.data.model.UpdateInfo
import com.torvitor.pins_assistant.data.model.order.RemoteTimeBean
import com.torvitor.pins_assistant.data.network.KotlinPinsDevApiService

class KotlinPinsDevRepo private constructor(private val kotlinPinsDevApiService: KotlinPinsDevApiService) {

    suspend fun getTimeSet(
        doctor_id: String,
        doctor_real_id: Int,
    ): HttpResponse<List<RemoteTimeBean>> {
        return kotlinPinsDevApiService.getTimeSet(
            mapOf(
                "doctor_id" to doctor_id,
                "doctor_real_id" to doctor_real_id
            )
        )
    }

    suspend fun getMqttStatusData(
    ): HttpResponse<Map<String, Any>> {
        // Sends an empty parameter map, so the request carries no caller data.
        return kotlinPinsDevApiService.getMqttStatusData(
            mapOf()
        )
    }

    suspend fun getDeclareInfo(
        app_version: String,
        user_id: String,
    ): HttpResponse<DeclareInfoBean> {
        return kotlinPinsDevApiService.getDeclareInfo(
            HashMap<String, Any>().apply {
                put("app_version", app_version)
                // unique_identity is a hard-coded constant, not a caller argument, and matches the
                // one sent by getAppUpdateInfo.
                put("unique_identity", "android_joinpins_yizhu")
                put("user_id",user_id)
            }
        )
    }

    suspend fun getAppUpdateInfo(
        user_id: String,
    ): HttpResponse<UpdateInfo> {
        return kotlinPinsDevApiService.getAppUpdateInfo(
            HashMap<String, Any>().apply {
                // Same fixed identity as getDeclareInfo. No app version is sent here, only the
                // user id.
                put("unique_identity", "android_joinpins_yizhu")
                put("user_id",user_id)
            }
        )
    }

    companion object {
        @Volatile
        private var instance: KotlinPinsDevRepo? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: KotlinPinsDevRepo(kotlinPinsDevApiService).also { instance = it }
            }
    }
}
