// Stand-in for com.jzxiang.pickerview.data.Type (TimePickerDialog, not served by any registry): only the members this app calls.
package com.jzxiang.pickerview.data;

/** The wheels a TimePickerDialog shows; ALL is year, month, day, hour and minute. */
public enum Type {
    /**
     * This stub has only ALL. The library's Type also names smaller sets of wheels.
     */
    ALL
}
