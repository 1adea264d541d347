/*
 * Attachment for type 2 prescriptions; InquiryPrescriptionViewHolder casts to it to read an
 * InquiryPrescriptionBean payload.
 */
package com.torvitor.pins_assistant.app.im.inquiry;

import com.torvitor.pins_assistant.app.im.extension.AttachmentBean;
import com.torvitor.pins_assistant.app.im.extension.DefaultAttachment;

public class InquiryPrescriptionAttachment extends DefaultAttachment
{
    public InquiryPrescriptionAttachment(AttachmentBean bean)
    {
        super(bean);
    }
}
