// Stand-in for com.ldf.calendar.model.CalendarDate (SuperCalendar, not served by any registry): only the members this app calls.
package com.ldf.calendar.model;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** A calendar day; month runs 1-12. A new instance is today. */
public class CalendarDate {
    public int year;
    public int month;
    public int day;

    public CalendarDate() {
        setDate(new Date());
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Takes the day of date in the default time zone. */
    public void setDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /** This day at 00:00:00.000 in the default time zone. */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** yyyy-MM-dd */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
