/*
 * Exposes one lazily created client per service interface, each built through RetrofitTools.getApi
 * on first use and then reused. The JvmName on the file and on each getter fixes the names that
 * Java code calls.
 */
@file:JvmName("RetrofitToolsKt")

package com.torvitor.pins_assistant.app.network

import com.torvitor.pins_assistant.data.network.BusinessService
import com.torvitor.pins_assistant.data.network.DoctorService
import com.torvitor.pins_assistant.data.network.HomeService
import com.torvitor.pins_assistant.data.network.KotlinPinsDevApiService
import com.torvitor.pins_assistant.data.network.LoginService
import com.torvitor.pins_assistant.data.network.PatientService
import com.torvitor.pins_assistant.data.network.ReferService

/**
 * The getter is renamed because its default JVM name, getLoginService, would clash with the
 * function of that name below; the same holds for every holder here. SYNCHRONIZED lets the first
 * caller build the client while concurrent callers wait, so getApi runs at most once per
 * interface.
 */
@get:JvmName("loginService") val loginService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(LoginService::class.java)
}
@get:JvmName("doctorService") val doctorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(DoctorService::class.java)
}
@get:JvmName("businessService") val businessService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(BusinessService::class.java)
}
@get:JvmName("homeService") val homeService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(HomeService::class.java)
}

/**
 * Private, so other code reaches this client only through getPatientService, just as referService
 * is reached only through getReferService.
 */
@get:JvmName("patientService") private val patientService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(PatientService::class.java)
}

@get:JvmName("referService") private val referService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RetrofitTools.getApi(ReferService::class.java)
}

@get:JvmName("kotlinPinsDevApiService") val kotlinPinsDevApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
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
