/*
 * Turns the JSON of a custom IM message into a MsgAttachment in two passes. The first pass reads
 * only the envelope's type. The switch then re-parses the same JSON with the payload class for
 * that type and wraps it in the matching DefaultAttachment subclass. Types without a case,
 * including InquiryComment, keep the first-pass envelope inside a plain DefaultAttachment.
 */
package com.torvitor.pins_assistant.app.im.extension;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.torvitor.pins_assistant.app.im.coupon.CouponAttachment;
import com.torvitor.pins_assistant.app.im.coupon.CouponImBean;
import com.torvitor.pins_assistant.app.im.extension.agora.AgoraVideoCallAttachment;
import com.torvitor.pins_assistant.app.im.extension.agora.AgoraVideoCallBean;
import com.torvitor.pins_assistant.app.im.inquiry.InquiryIntroduceAttachment;
import com.torvitor.pins_assistant.app.im.inquiry.InquiryIntroduceBean;
import com.torvitor.pins_assistant.app.im.inquiry.InquiryPrescriptionAttachment;
import com.torvitor.pins_assistant.app.im.inquiry.InquiryPrescriptionBean;
import com.torvitor.pins_assistant.app.im.tip.Tip2Attachment;
import com.torvitor.pins_assistant.app.im.tip.Tip2Bean;
import com.torvitor.pins_assistant.app.im.tip.TipAttachment;
import com.torvitor.pins_assistant.app.im.tip.TipBean;
import com.torvitor.pins_assistant.app.utils.JsonTools;

/**
 * 自定义消息解析器，所有自定义类型消息都从这里解析。
 */

public class CustomAttachParser implements MsgAttachmentParser
{
    /**
     * Holds the envelope from the latest parse call; each call overwrites it before building the
     * attachment.
     */
    AttachmentBean bean;

    @Override
    public MsgAttachment parse(String json)
    {
        // First pass: the payload is typed as String only so the type field can be read and
        // switched on.
        bean = JsonTools.fromJson(json, new TypeToken<AttachmentBean<String>>()
        {
        });

        MsgAttachment attachment;

        switch (bean.type)
        {
        case CustomAttachmentType.InquiryPrescription:
            // Each case re-parses the full JSON so that data becomes the concrete bean its view
            // holder later casts to; for example, type 2 yields InquiryPrescriptionBean.
            bean = JsonTools.fromJson(json, new TypeToken<AttachmentBean<InquiryPrescriptionBean>>()
            {
            });
            attachment = new InquiryPrescriptionAttachment(bean);
            break;
        case CustomAttachmentType.InquiryIntroduce:
            bean = JsonTools.fromJson(json, new TypeToken<AttachmentBean<InquiryIntroduceBean>>()
            {
            });
            attachment = new InquiryIntroduceAttachment(bean);
            break;
        case CustomAttachmentType.customTip:
            bean = JsonTools.fromJson(json, new TypeToken<AttachmentBean<TipBean>>()
            {
            });
            attachment = new TipAttachment(bean);
            break;
        case CustomAttachmentType.customTip2:
            bean = JsonTools.fromJson(json, new TypeToken<AttachmentBean<Tip2Bean>>()
            {
            });
            attachment = new Tip2Attachment(bean);
            break;
        case CustomAttachmentType.coupon:
            bean = JsonTools.fromJson(json, new TypeToken<AttachmentBean<CouponImBean>>()
            {
            });
            attachment = new CouponAttachment(bean);
            break;
        case CustomAttachmentType.agoraVideoCall:
            bean = JsonTools.fromJson(json, new TypeToken<AttachmentBean<AgoraVideoCallBean>>()
            {
            });
            attachment = new AgoraVideoCallAttachment(bean);
            break;
        // Types with no case, such as 1 or 5, wrap the first-pass envelope unchanged.
        default:
            attachment = new DefaultAttachment(bean);
        }

        return attachment;
    }
}
