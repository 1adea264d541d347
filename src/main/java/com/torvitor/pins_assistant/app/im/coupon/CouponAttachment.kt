/*
 * Gives coupon messages their own attachment class; all behaviour comes from DefaultAttachment,
 * which receives the bean as is.
 */
package com.torvitor.pins_assistant.app.im.coupon

import com.torvitor.pins_assistant.app.im.extension.AttachmentBean
import com.torvitor.pins_assistant.app.im.extension.DefaultAttachment

class CouponAttachment(
    bean: AttachmentBean<*>
) : DefaultAttachment(bean)
