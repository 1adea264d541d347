@file:JvmName("RetrofitToolsKt")

package com.torvitor.pins_assistant.app.network

import com.torvitor.pins_assistant.data.network.BusinessService
import com.torvitor.pins_assistant.data.network.DoctorService
import com.torvitor.pins_assistant.data.network.HomeService
import com.torvitor.pins_assistant.data.network.KotlinPinsDevApiService
import com.torvitor.pins_assistant.data.network.LoginService
import com.torvitor.pins_assistant.data.network.PatientService
import com.torvitor.pins_assistant.data.network.ReferService

private val loginService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(LoginService::class.java)
}
private val doctorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(DoctorService::class.java)
}
private val businessService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(BusinessService::class.java)
}
private val homeService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(HomeService::class.java)
}

private val patientService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(PatientService::class.java)
}

private val referService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(ReferService::class.java)
}

private val kotlinPinsDevApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(KotlinPinsDevApiService::class.java)
}

/**
 * 登陆接口
 */
fun getLoginService(): LoginService {
    return loginService
}

/**
 * 医生接口
 */
fun getDoctorService(): DoctorService {
    return doctorService
}

/**
 * 业务员接口
 */
fun getBusinessService(): BusinessService {
    return businessService
}

/**
 * 首页，我的,升级
 */
fun getHomeService(): HomeService {
    return homeService
}

fun getPatientService(): PatientService {
    return patientService
}

/**
 * 转诊，我的首页
 */
fun getReferService(): ReferService {
    return referService
}

fun getKotlinPinsDevApiService(): KotlinPinsDevApiService {
    return kotlinPinsDevApiService
}
