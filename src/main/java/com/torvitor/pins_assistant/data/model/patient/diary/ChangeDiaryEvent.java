/*
 * Carries one time value. The constructor unboxes its Long argument, so passing null throws.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

public class ChangeDiaryEvent {
    public long keep_time=0;

    public ChangeDiaryEvent(Long keep_time) {
        this.keep_time=keep_time;
    }
}
