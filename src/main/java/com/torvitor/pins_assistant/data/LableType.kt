package com.torvitor.pins_assistant.data

/**
 * 标签类型
 * */
enum class LableType {
    /**
     * addLableView styles each value in its own branch, so a new value needs a branch there.
     */
    focus,//关注标签
    inquiry,//问询标签
    docotr_create,//我的标签
    patient_note,//病历备注
    DBS_operation,//手术方式
    VNS_operation,//手术方式
    remote_control,//远程调参
    programmer,//程控仪
    response_degree//应答率
}
