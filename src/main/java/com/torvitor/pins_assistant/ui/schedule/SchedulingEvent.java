package com.torvitor.pins_assistant.ui.schedule;

/**
 * EventBus event: a schedule slot was added or cancelled. Carries no fields; schedule screens
 * reload on it.
 */
public class SchedulingEvent {

}
