/*
 * Turns a service interface into a Retrofit client. NetEnv picks the base URL for each interface,
 * Gson handles bodies, and the shared OkHttpClient applies the same headers, timeouts and login
 * handling to every service.
 */
package com.torvitor.pins_assistant.app.network

import com.google.gson.GsonBuilder
import com.torvitor.pins_assistant.data.network.NetEnv
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitTools {

    /**
     * 获取默认BaseUrl的Retrofit实例
     */
    private val retrofit by lazy {
        buildRetrofit(RemoteSettingUtils.getMainUrl())
    }

    /**
     * 根据指定的baseUrl构建Retrofit实例
     */
    private fun buildRetrofit(baseUrl: String): Retrofit {
        // getApi calls this every time, so each call builds a new Retrofit. The lazy holders in
        // RetrofitToolsKt keep one instance per interface.
        return Retrofit.Builder()
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().create()
                )
            )
            .client(OkHttpTools.okHttpClient)
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * 根据serviceClass获取对应BaseUrl的接口实例
     */
    fun <T> getApi(serviceClass: Class<T>): T {
        // 根据serviceClass获取对应的BaseUrl
        val baseUrl = NetEnv.baseUrl(serviceClass)
        // 使用指定的baseUrl创建Retrofit实例
        val defaultRetrofit = buildRetrofit(baseUrl)
        // 创建并返回接口实例
        return defaultRetrofit.create(serviceClass)
    }
}
