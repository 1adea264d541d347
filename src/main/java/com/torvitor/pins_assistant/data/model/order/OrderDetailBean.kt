package com.torvitor.pins_assistant.data.model.order

/**
 * Order detail shared by both modules. service_status has to be read together with module, since
 * the same value means replied or inquired depending on it. patient_id, assistant_id and doctor_id
 * are phone-number strings, while relation_id is the numeric patient id. pinsmed_id is the only
 * field with a default, so it becomes 0 when not supplied.
 */
data class OrderDetailBean(
    val id: Int,
    val module: Int,//模块：1、2订单
    val status: Int,//订单支付状态：0未支付，1已支付，2已退款，3已关闭，4已完成
    val service_status: Int,//模块1的时候0表示待回复，1表示已回复，模块2的时候0表示待问询，1表示已问询，2表示已拒绝
    val order_sn: String,//订单编号
    val assistant_name: String, //医助名
    val assistant_face_url: String?, //医助头像
    val doctor_name: String?,//专家名
    val doctor_face_url: String?, //专家头像
    val doctor_office: String?, //部门
    val doctor_position: String?, //职位
    val hospital_name: String?,//医院
    val patient_name: String?,//就诊人
    val patient_face_url: String,
    val patient_tel: String,
    val goods_total_price: Int,//产品原总价
    val price: Int,//实际支付金额
    val discount_price: Int,//减免金额
    val discount_type: Int, //优惠类型：0系统减免，1优惠券
    val createdate: Long,//创建时间
    val assistant_tel: String,
    val patient_sex: String, //患者性别
    val patient_birthday: Long?, //患者生日
    val relation_id: Int, //预约患者id
    val expect_time: String?, //预约期望就诊时间
    val operation_note: String?, //预约备注
    val comment_score1: Int,
    val comment_score2: Int,
    val comment_note: String,
    val comment_date: Long?, //评价时间
    val reminder_time: String?, //提醒时间
    val timeset_id: String, //预约时间段
    val patient_id: String, //预约患者id 字符串类型，即手机号
    val assistant_id: String, //医助id 字符串类型，手机号
    val doctor_id: String, //医师id 字符串类型，手机号
    val refund_status: Int, //-1无、0退款中、1退款审核通过/退款成功
    val start_time: Long?, // 视频开始时间
    val end_time: Long, // 视频结束时间
    val pay_type: Int, // 支付类型(0：无支付，1：线下支付，2：钱包支付，3：微信支付，4：支付宝支付，5：积分支付，6：月付支付，7：苹果内购，8:易宝支付)
    val coupon_name: String, // 优惠说明
    val coupon_type: Int, // 10代表七折，20代表一折
    val coupon_cond_limit_price: Int,
    val coupon_special_price: Int,
    val medicines: String,
    val content: String?, //围手术期信息
    val question: String?, //问题描述
    val assistant_ext: String?,  //医助介绍
    val introduce_type: Int, //专家类型：10普通专家、20知名专家
    val goods_name: String,
    val option_user: String?,
    val database_id: Int?,
    val allergy: Boolean?,
    val allergy_source: String?,
    val pregnancy: Boolean?,
    val pinsmed_id : Int = 0

)
