/*
 * Maps between two encodings of a call's state: the numeric status of a call record and the notice
 * word of a custom notification. Both lookups scan values() in declaration order and return null
 * when nothing matches.
 */
package com.torvitor.pins_assistant.app.im;

/**
 * States of a video call. status is the status_code of a call record message (custom type 9);
 * notice is the word a call custom notification carries ("call", "call_over", ...).
 */
public enum VideoCallState {
    CALLING(0, "call"),
    CALL_SUCCESS(1, "call_success"),
    CALL_END(2, "call_over"),
    CALL_BUSY(3, "call_busy"),
    CALL_REJECT(4, "call_reject"),
    CALL_OVERTIME(5, "call_overtime"),
    CALL_CANCEL(6, "call_cancel");

    public int status;
    public String notice;

    VideoCallState(int status, String notice) {
        this.status = status;
        this.notice = notice;
    }

    /** The state a notice word stands for; null for an unknown or missing word. */
    public static VideoCallState parseNotice(String notice) {
        for (VideoCallState state : values()) {
            // The match is case-sensitive and a null argument matches nothing: "call_over" gives
            // CALL_END, while "CALL_OVER" and null give null.
            if (state.notice.equals(notice)) {
                return state;
            }
        }
        return null;
    }

    /** The state of a call record's status_code; null for an unknown code. */
    public static VideoCallState getStateByStatusCode(int status) {
        // Status 2 gives CALL_END; 7 or -1 give null.
        for (VideoCallState state : values()) {
            if (state.status == status) {
                return state;
            }
        }
        return null;
    }
}
