/*
 * Describes one patient as the doctor sees them: profile, identity, address, indications and
 * relationship flags. Callers read the fields directly, except the binding flag, which is private
 * and read only through is_binding().
 */
package com.torvitor.pins_assistant.data.model.patient

/**
 * A doctor's view of one patient (my-patient detail). attention, established_id and is_binding()
 * above 0 mean the patient follows the doctor, has consulted, or is bound; any of them enables
 * the message and call actions. patient_height and patient_weight are vars so the screen can
 * fill in "0" before opening the VNS diary.
 */
data class PatientDetailData(
    val patient_id: String?,
    var patient_height: String?,
    var patient_weight: String?,
    val user_real_id: Int,
    val user_disease: String,
    val user_tel: String?,
    val my_create: Boolean,
    val face_url: String?,
    val user_name: String?,
    val patient_name: String?,
    val nick_name: String?,
    val user_sex: String?,
    val user_birthday: Long?,
    val disease_time: Int?,
    val user_idtype: String?,
    val user_idcardnum: String?,
    val user_province: String?,
    val user_city: String?,
    val area: String?,
    val user_communicationaddr: String?,
    val createdate: Long,
    val attention: Int,
    val established_id: Int,
    private val is_binding: Int,
    val dbs_indication: String?,
    val vns_indication: String?,
    val remote_control: Boolean,
    val programmer: Boolean,
    val response_tag: String?
) {
    /**
     * Returns the private binding value unchanged. As a primary-constructor property it still
     * takes part in the data class's equals, hashCode, copy and componentN.
     */
    fun is_binding(): Int = is_binding
}
