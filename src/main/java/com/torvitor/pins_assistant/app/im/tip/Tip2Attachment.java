/*
 * Marks an AttachmentBean as the attachment type Tip2ViewHolder casts to; all behaviour is
 * inherited from DefaultAttachment.
 */
package com.torvitor.pins_assistant.app.im.tip;

import com.torvitor.pins_assistant.app.im.extension.AttachmentBean;
import com.torvitor.pins_assistant.app.im.extension.DefaultAttachment;

public class Tip2Attachment extends DefaultAttachment {

    public Tip2Attachment(AttachmentBean attachment) {
        super(attachment);
    }


}
