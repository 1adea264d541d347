package com.torvitor.pins_assistant.app.im.extension.agora

import com.torvitor.pins_assistant.app.im.extension.AttachmentBean
import com.torvitor.pins_assistant.app.im.extension.DefaultAttachment

/**
 * 声网音视频通话记录
 */
class AgoraVideoCallAttachment(attachmentBean: AttachmentBean<*>): DefaultAttachment(attachmentBean) {
}
