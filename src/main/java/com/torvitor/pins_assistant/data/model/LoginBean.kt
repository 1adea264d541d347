/*
 * Bundles seventeen non-null fields: fifteen strings, plus patient_size and level_id as integers;
 * hospital_id and doctor_id are strings, not numbers.
 */
package com.torvitor.pins_assistant.data.model

data class LoginBean(
    val name: String,
    val sex:String,
    val hospital:String,
    val hospital_id:String,
    val patient_size:Int,
    val token:String,
    val doctor_id:String,
    val avatar: String,
    val qrcode_url:String,
    val office:String,
    val position:String,
    val skill: String,
    val note:String,
    val pinsmed_id:String,
    val im_id:String,
    val push_id:String,
    val level_id:Int,

)
