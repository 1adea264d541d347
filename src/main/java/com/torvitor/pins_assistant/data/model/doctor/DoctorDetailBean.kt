package com.torvitor.pins_assistant.data.model.doctor

/**
 * Prices are in fen, e.g. 1990 is 19.90 yuan. A discount price of 0 means no discount. The *_open
 * flags (1 open, 0 closed) may be null.
 */
data class DoctorDetailBean(
    val name: String,/*	姓名*/
    val face_url: String,/*	头像*/
    val hospital_name: String?,/*	医院*/
    val office: String?,/*	科室*/
    val position: String?,/*	职称*/
    val skill: String?,/*	擅长*/

    val inquiry_price:Int,/*	图文问诊原价，单位分*/
    val inquiry_open: Int?,/*	是否开通图文问诊0不开通，1开通*/
    val inquiry_display_discount:Int,/*	是否支持折扣0不支持，1支持*/
    var inquiry_discount_price: Int,/*	图文问诊折扣价，单位分,等于0说明没折扣*/

    val remotectrl_price:Int,/*	远程控查原价，单位分*/
    val remotectrl_open: Int?,/*	是否开通远程控查0不开通，1开通*/
    val remotectrl_display_discount:Int,/*	是否支持折扣0不支持，1支持*/
    var remotectrl_discount_price: Int,/*	远程控查折扣价，单位分,等于0说明没折扣*/

    val video_open:Int?,/*	是否开通视频问诊，0不开通，1开通*/
    val video_price:Int,/*	视频问诊原价，单位分*/
    val video_display_discount:Int,/*	是否支持折扣0不支持，1支持*/
    var video_discount_price: Int,/*	视频问诊折扣价，单位分,等于0说明没折扣*/

    val doctor_tel: String,/*	电话号*/
    val pinsmed_id: Int/*	pinsmed 后台用*/
)
