/*
 * Groups app-wide constants in nested objects. They hold key names for stored account data,
 * integer codes for patient type, call type, request source and order type, and display names for
 * order states. Codes within each group are distinct, for example 101 to 103 and 501 to 506.
 */
package com.torvitor.pins_assistant.app.config

/**
 * 常量配置参数
 * */
object Constant {

      object Account { //账户

          const val DEVICE_ID = "DEVICE_ID" //设备号
          const val USER_ID = "USER_ID"//用户id
          const val LOGIN_NAME = "LOGIN_NAME" //用户名
          /**
           * Each account value is the same text as its own constant name.
           */
          const val AUTHORIZATION = "AUTHORIZATION" // 认证信息
    }

    object PatientType { //患者类型
        const val FOCUS_DOCTOR = 101    //关注的患者
        const val ESTABLISHED =  102 //已建档的患者
        const val SALE_PATIENT = 103 //一般患者，即疑似病例
    }

    object PhoneType { //拨打电话类型
        const val phone = 1   // 语音
        const val video =  2 //  视频
    }

    object HttpConstants {
        const val CODE_SOURCE_ANDROID = 3    //   android
    }
    /**
     * These are text labels, not codes, so any comparison against them needs an exact string
     * match; the numeric status codes are defined separately in OrderStatusNew.
     */
    object OrderStatusName { //订单状态
        const val TO_BE_PAID = "待支付"
        const val CHECK_CANCEL = "审核取消"

        const val CHECKED_REFUSED = "审核不通过"
        const val TO_BE_CHECKED = "待审核"
        const val PROCESSING = "服务中"
        const val REMOTE_PROCESSING = "程控当天"
        const val WILL_REMOTE = "待程控"
        const val WIll_INQUIRY = "待接诊"
        const val INQUIRY_PROCESSING = "接诊中"
        const val NO_SERVICE = "未服务"
        const val SERVICE_CANCEL = "服务取消"
        const val SERVICE_COMPETE = "服务完成"
    }

    object OrderType { //订单类型
        const val  GRAPHIC_ORDER = 501   //图文订单
        const val  VIDEO_ORDER = 502     //视频订单
        const val  REMOTE_ORDER = 503    //程控单
        const val  PrivateDoctorType = 504 //私人医生
        const val  FormType = 505            //表单
        const val  DoctorReturnType = 506   // 医生返单
    }



}
