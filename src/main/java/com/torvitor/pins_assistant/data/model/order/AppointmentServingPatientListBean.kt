/*
 * Holds one appointment entry in a serving-patient list: fixed appointment, patient and doctor
 * fields, plus mutable fields for the reminder count, connection state, request flag, rank and
 * connection time.
 */
package com.torvitor.pins_assistant.data.model.order

/**
 * Equality and copy cover every field, including the mutable state, so changing mIsConnect or
 * mRank makes otherwise equal entries differ; mRank and connectTimestamp have no defaults.
 */
data class AppointmentServingPatientListBean(
    val appointment_id: Int,
    var assistant_remind_count: Int,
    val patient_name: String,
    val patient_real_id: Int,
    val doctor_real_id: Int,
    val pinsmed_doctor_name: String,
    val user_telephone: String?,
    val user_disease: String?,
    val user_disease_time: String?,
    val appointment_finished: Boolean,
    val has_appointment: Boolean,
    val pins_source: String,

    var mIsConnect: Boolean = false,       //连接患者状态
    var mIsRequest: Boolean = false,       //  是否正在请求
    var mRank: Int,                        //排序
    var connectTimestamp: Double?          //t0时刻

)
