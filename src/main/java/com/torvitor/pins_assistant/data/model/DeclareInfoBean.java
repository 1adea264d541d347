/*
 * Holds a dialog's title, content, button labels, an OK event string and a cancel-show int.
 */
package com.torvitor.pins_assistant.data.model;

import java.io.Serializable;

public class DeclareInfoBean implements Serializable {
    public int id;
    public String ok_btn_label;
    public String cancel_btn_label;
    public String dialog_title;
    public String dialog_content;
    public String ok_btn_event;
    public int cancel_btn_show;
}
