/*
 * Integer codes stored in an attachment's type field; CustomAttachParser switches on them, so each
 * value must stay unique to map to one case.
 */
package com.torvitor.pins_assistant.app.im.extension;

public interface CustomAttachmentType
{
    // 自定义消息类型定义
    int InquiryComment = 1;                 // 患者医生评价
    int InquiryPrescription = 2;            // 处方单
    int InquiryIntroduce = 3;               // 图文问诊病情介绍
    int customTip = 4;                      // 文字提示
    int customTip2 = 6;                     // 文字提示
    int coupon = 8;                         // 优惠券
    int agoraVideoCall = 9;                 // 视频通话
}
