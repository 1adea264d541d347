/*
 * Attachment for type 3 inquiry introductions; InquiryIntroduceViewHolder casts to it to read an
 * InquiryIntroduceBean payload.
 */
package com.torvitor.pins_assistant.app.im.inquiry;

import com.torvitor.pins_assistant.app.im.extension.AttachmentBean;
import com.torvitor.pins_assistant.app.im.extension.DefaultAttachment;

public class InquiryIntroduceAttachment extends DefaultAttachment
{
    public InquiryIntroduceAttachment(AttachmentBean bean)
    {
        super(bean);
    }
}
