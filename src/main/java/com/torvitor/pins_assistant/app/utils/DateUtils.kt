package com.torvitor.pins_assistant.app.utils

import java.util.Calendar
import java.util.Date

object DateUtils {

    /**
     * 将日期转换为月日及星期
     *
     * @param date
     * @return 格式：01 月 25 日 星期一
     */
    fun parseDateToMonthDayWeek(date: Date): String {
        val calendar = Calendar.getInstance().apply {
            time = date
        }

        val year = calendar[Calendar.YEAR] // 获取年份
        // Calendar.MONTH is zero-based, so January reads 0 and becomes 1 here.
        val month = calendar[Calendar.MONTH] + 1 // 获取月份(月份值需要+1)
        // Pads to two digits, e.g. 1 becomes "01"; the day below is padded the same way.
        var monthStr = if (month < 10) "0$month" else "" + month // 若月份为单数则需要补0
        val day = calendar[Calendar.DATE] // 获取该日期是本月的第几天
        val dayStr = if (day < 10) "0$day" else "" + day // 若日期为单数则需要补0
        // 获取星期 (1:表示星期天 2:表示星期一 3:表示星期二 4:表示星期三 5:表示星期四 6:表示星期五 7:表示星期六)
        var dayOfWeek = ""

        // Any value outside 1..7 leaves the weekday text empty.
        when (calendar[Calendar.DAY_OF_WEEK]) {
            1 -> dayOfWeek = "星期天"
            2 -> dayOfWeek = "星期一"
            3 -> dayOfWeek = "星期二"
            4 -> dayOfWeek = "星期三"
            5 -> dayOfWeek = "星期四"
            6 -> dayOfWeek = "星期五"
            7 -> dayOfWeek = "星期六"
            else -> {}
        }
        return "$monthStr 月 $dayStr 日 $dayOfWeek"
    }

}
