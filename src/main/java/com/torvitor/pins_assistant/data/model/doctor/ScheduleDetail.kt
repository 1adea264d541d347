package com.torvitor.pins_assistant.data.model.doctor

/**
 * Free slots are total_size minus usage_size, e.g. 10 - 3 = 7.
 */
data class ScheduleDetail(
	val time_set_date: Long,/*	时间段时间戳*/
	val time_frame: String,/*	时间段时间*/
	val total_size: Int,/*	总个数个数*/
	val usage_size: Int/*	已经使用个数*/

)
