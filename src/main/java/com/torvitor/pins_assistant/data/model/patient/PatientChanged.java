/*
 * Stateless type with one static shared instance; the public constructor still allows creating
 * more.
 */
package com.torvitor.pins_assistant.data.model.patient;

public class PatientChanged {
    public static PatientChanged instance=new PatientChanged();
    public PatientChanged(){}
}
