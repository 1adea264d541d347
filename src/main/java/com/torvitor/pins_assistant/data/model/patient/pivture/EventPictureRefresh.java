/*
 * Class with only an empty constructor; instances carry nothing but their type.
 */
package com.torvitor.pins_assistant.data.model.patient.pivture;

public class EventPictureRefresh {


    public EventPictureRefresh() {
    }


}
