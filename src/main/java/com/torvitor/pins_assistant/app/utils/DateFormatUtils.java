package com.torvitor.pins_assistant.app.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date to text and back. Each method takes a fresh SimpleDateFormat, except the shared
 * STANDED_DF_MMddEHHmm field, which callers use from the main thread.
 */
public class DateFormatUtils {

    /**
     * e.g. "03-18 周一 14:05".
     */
    public static final SimpleDateFormat STANDED_DF_MMddEHHmm = new SimpleDateFormat("MM-dd E HH:mm", Locale.CHINA);

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Moves the calendar to midnight of its own day.
     */
    public static void toDayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private static String format(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Accepts epoch milliseconds, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; anything else gives null.
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new Date(Long.parseLong(text.trim()));
        } catch (NumberFormatException ignored) {
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String parseYYMMDDHHmm(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /**
     * "yyyy年MM月dd日".
     */
    public static String formatDateZn(Date date) {
        return format("yyyy年MM月dd日", date);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String parseYearMonthDay(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * "MM-dd".
     */
    public static String parseMonthDay(Date date) {
        return format("MM-dd", date);
    }

    /**
     * "yyyy".
     */
    public static String parseYear(Date date) {
        return format("yyyy", date);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * "HH:mm:ss".
     */
    public static String formatHHmmss(Date date) {
        return format("HH:mm:ss", date);
    }

    /**
     * "星期一" … "星期日".
     */
    public static String getNewWeek(Date date) {
        return "星期" + weekDay(date);
    }

    /**
     * "周一" … "周日".
     */
    public static String getWeek(Date date) {
        return "周" + weekDay(date);
    }

    private static String weekDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
