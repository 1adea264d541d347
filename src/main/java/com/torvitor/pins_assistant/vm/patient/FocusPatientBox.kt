package com.torvitor.pins_assistant.vm.patient

//关注患者筛选
data class FocusPatientBox(
    var doctorId: String,
    var createdate: Long? ,
)
