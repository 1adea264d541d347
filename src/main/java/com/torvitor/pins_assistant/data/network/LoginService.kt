/*
 * Declares the single assistant login endpoint. It is a suspend POST that sends a string map as
 * the body and returns the LoginBean inside HttpResponse.
 */
package com.torvitor.pins_assistant.data.network

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.data.model.LoginBean

import kotlin.jvm.JvmStatic

import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {

    companion object {
        @JvmStatic
        fun baseUrl(): String {
            return APIService.baseUrl()
        }
    }

    //登陆
    @POST("api3/v1/user/doLogin/assistant")
    suspend fun login(@Body map: Map<String, String>): HttpResponse<LoginBean>
}
