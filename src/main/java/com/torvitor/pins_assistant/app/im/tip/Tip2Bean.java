/*
 * Serializable tip payload read by Tip2ViewHolder: text, visibility rule and RGB color.
 */
package com.torvitor.pins_assistant.app.im.tip;

import java.io.Serializable;

/**
 * 提示框
 *
 */

public class Tip2Bean implements Serializable {
    public String msg;
    public boolean visible;//是否所有人可见
    public String visible_user_id;//自己可见
    public int color;
}
