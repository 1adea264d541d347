// Stand-in for com.codbking.widget.bean.DateType (PickTime, not served by any registry): only the members this app and DatePickDialog use.
package com.codbking.widget.bean;

/** Which fields DatePickDialog lets the user pick. */
public enum DateType {
    /** year, month, day, hour, minute, second */
    TYPE_ALL,
    /** year, month, day, hour, minute */
    TYPE_YMDHM,
    /** year, month, day */
    TYPE_YMD,
    /** hour, minute (of today) */
    TYPE_HM
}
