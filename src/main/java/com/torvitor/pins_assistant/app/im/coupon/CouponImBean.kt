/*
 * Carries one coupon's details for chat messages; being Serializable, it can be written with Java
 * serialization, such as into an Android Bundle.
 */
package com.torvitor.pins_assistant.app.im.coupon

import java.io.Serializable

/**
 * patient_avatar is the only nullable field; every other field must be supplied non-null.
 */
data class CouponImBean(
    val available: String,
    val cond_end_date: Long,
    val cond_limit_price: Int,
    val cond_module: Int,
    val cond_start_date: Long,
    val description: String,
    val doctor_name: String,
    val id: Int,
    val name: String,
    val patient_id: String,
    val patient_name: String,
    val produce_id: String,//商品id
    val special_price: Int,
    val status: Int,
    val target_id: String,
    val target_type: Int,
    val type: Int,
    val patient_avatar: String?,
    val receive_time: Long
):Serializable
