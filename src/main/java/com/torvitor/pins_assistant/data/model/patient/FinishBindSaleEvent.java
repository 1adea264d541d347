/*
 * Marker type with no fields or methods; only its type carries meaning.
 */
package com.torvitor.pins_assistant.data.model.patient;

public class FinishBindSaleEvent {
}
