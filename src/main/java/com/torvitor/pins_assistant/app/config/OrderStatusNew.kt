package com.torvitor.pins_assistant.app.config

/**
 * 订单状态
 * */
object OrderStatusNew {

    //. 待支付
    const val  TO_BE_PAID = 201
    //. 支付超时
    const val PAY_TIME_OUT = 203
    //.支付取消
    const val PAY_CANCEL = 202
    //. 支付成功
    const val PAY_COMPLETE = 204
    //. 程控（待程控）
    const val WIll_PROCESSING = 214
    //. 审核取消
    const val CHECK_CANCEL =  212
    //. 审核不通过
    const val CHECKED_REFUSED = 213
    //. 待审核
    const val TO_BE_CHECKED =  211
    //. 服务中
    const val PROCESSING =  215
    //. 服务取消
    const val SERVICE_CANCEL = 216
    //. 服务完成
    const val COMPLETE =  217
    //. 未服务
    const val NO_SERVICE = 218
    //. 订单草稿
    const val DRAFT = 210
}
