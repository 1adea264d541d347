/*
 * Base attachment that keeps the parsed envelope and writes it back as JSON.
 */
package com.torvitor.pins_assistant.app.im.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.torvitor.pins_assistant.app.utils.JsonTools;

public class DefaultAttachment implements MsgAttachment
{
    private AttachmentBean bean;

    public DefaultAttachment(AttachmentBean bean)
    {
        this.bean = bean;
    }

    /**
     * 将自定义消息内容转换成json串
     * @return json串
     */
    @Override
    public String toJson(boolean send)
    {
        return JsonTools.toJson(bean);
    }

    /**
     * Unchecked cast: a wrong T fails only where data is used.
     */
    public <T> AttachmentBean<T> getAttachmentBean()
    {
        return (AttachmentBean<T>)bean;
    }
}
