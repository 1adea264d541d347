/*
 * Holds the details of one doctor that a patient can be referred to, plus a mutable isActive flag
 * that starts false.
 */
package com.torvitor.pins_assistant.data.model.refer

data class ReferToBean(
    val to_doctor_id: String, //被转诊人医生id
    val to_doctor_face_url: String, //被转诊人头像
    val to_doctor_name: String, //被转诊人姓名
    val hospital_name: String, //被转诊人所属医院/公司
    val to_doctor_position: String, //被转诊人职称
    val to_doctor_office: String //被转诊人所属科室
) {

    /**
     * Declared in the class body, so it is left out of equals, hashCode, toString and copy.
     */
    var isActive = false

}
