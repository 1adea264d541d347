/*
 * Serializable record of one picture entry with public fields; picture_date and createdate are
 * Dates, and file_src is kept as a plain string.
 */
package com.torvitor.pins_assistant.data.model.patient.pivture;

import java.io.Serializable;
import java.util.Date;

public class PictureBean implements Serializable {

    public int id;
    public String patient_id;
    public Date picture_date;
    public String file_src;
    public int picture_type;
    public String message;
    public Date createdate;
    public String createuserid;

}
