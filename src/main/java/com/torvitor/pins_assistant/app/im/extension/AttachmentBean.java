/*
 * Envelope pairing an integer message type with a typed payload.
 */
package com.torvitor.pins_assistant.app.im.extension;

import java.io.Serializable;

public class AttachmentBean<T> implements Serializable {
    public int type;
    public T data;
}
