package com.torvitor.pins_assistant.data.model.doctor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize makes this fit in a Bundle or Intent. doctor_real_id stays 0 unless set.
 */
@Parcelize
data class DoctorListBean(
	var doctor_id: String,/*	医生	doctor_id*/
	var doctor_name: String?,/*	医生	姓名*/
	val doctor_avatar: String?,/*	医生	头像*/
	val professional_title: String?,/*	医生	职称*/
	val profession: String?,/*	医生	专业*/
	val hospital_name: String,/*	医生	医院*/
	val remotectrl_open: Int,/*	开通远程控查，0不开通，1开通*/
	var doctor_real_id: Int = 0
) : Parcelable
