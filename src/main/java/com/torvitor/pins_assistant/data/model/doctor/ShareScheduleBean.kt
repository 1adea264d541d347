/*
 * Holds one day of a shared remote-control week, and tells whether any day in a list still has a
 * bookable slot.
 */
package com.torvitor.pins_assistant.data.model.doctor

/**
 * One day of a shared remote-control week. start_date and end_date bound the week; serve_time is
 * the server clock used for expiry checks, and scheduleList holds that day's time slots.
 */
data class ShareScheduleBean(
    val start_date: Long,
    val end_date: Long,
    val week: String,
    val day: Int,
    val time_set_date: Long,
    var serve_time: Long,
    var select: Boolean,
    val scheduleList: ArrayList<ScheduleDetail>
)

/**
 * True if any slot of the given days still has room (usage_size below total_size); false when
 * every slot is booked or there are none.
 */
fun scheduleNumber(list: MutableList<ShareScheduleBean>): Boolean {
    for (bean in list) {
        // A null slot list is skipped and counts as having no free slot.
        val slots = bean.scheduleList ?: continue
        for (slot in slots) {
            // Example: a slot with usage_size 2 and total_size 3 has room, so the loop returns
            // true at once; at 3 of 3 the loop moves on to the next slot.
            if (slot.usage_size < slot.total_size) {
                return true
            }
        }
    }
    /**
     * Reached only when every slot of every day is full, or the list is empty.
     */
    return false
}
