/*
 * Marks an AttachmentBean as the attachment type TipViewHolder casts to; DefaultAttachment
 * supplies all behaviour.
 */
package com.torvitor.pins_assistant.app.im.tip;

import com.torvitor.pins_assistant.app.im.extension.AttachmentBean;
import com.torvitor.pins_assistant.app.im.extension.DefaultAttachment;

public class TipAttachment extends DefaultAttachment {


    public TipAttachment(AttachmentBean attachment) {
        super(attachment);
    }


}
