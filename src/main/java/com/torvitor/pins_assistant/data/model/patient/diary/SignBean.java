/*
 * Holds one improvement record and gives records a natural order by date, so a list of them can be
 * sorted directly.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.util.Date;

/**
 * One post-operative improvement record: sign_type is the level (0 to 5), sign_mind the note.
 * Records order by createdate, oldest first; a record without a date comes first.
 */
public class SignBean implements Comparable<SignBean> {
    private int sign_type;
    private Date createdate;
    private String sign_mind;

    public int getSign_type() {
        return sign_type;
    }

    public Date getCreatedate() {
        return createdate;
    }

    public String getSign_mind() {
        return sign_mind;
    }

    @Override
    public int compareTo(SignBean other) {
        // Long.MIN_VALUE puts an undated record before every dated one, and two undated records
        // compare equal.
        long mine = createdate == null ? Long.MIN_VALUE : createdate.getTime();
        long theirs = other.createdate == null ? Long.MIN_VALUE : other.createdate.getTime();
        // Long.compare avoids the overflow that subtracting from Long.MIN_VALUE would cause.
        return Long.compare(mine, theirs);
    }
}
