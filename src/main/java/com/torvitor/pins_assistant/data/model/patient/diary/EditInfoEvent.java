/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

public class EditInfoEvent {
}
