package com.torvitor.pins_assistant.vm.patient

//所有患者筛选
data class AllPatientBox(
    var doctorId: String,
    var searchWord:String?,
    var createdate: Long? ,
)
