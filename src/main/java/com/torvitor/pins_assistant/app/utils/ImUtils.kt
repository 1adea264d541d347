/*
 * Sends the logged-in doctor's video-call traffic to a patient over the NetEase IM SDK, and turns
 * recent-contact entries into short preview labels. The call notification reads the saved login
 * record and packs the doctor's details twice. One copy is a JSON string in the notification
 * content, and the other is a push payload map. The call message sends a custom attachment, then
 * posts the message on EventBus.
 */
package com.torvitor.pins_assistant.app.utils

import com.alibaba.fastjson.JSON
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.torvitor.pins_assistant.app.im.VideoCallActivity
import com.torvitor.pins_assistant.app.im.extension.AttachmentBean
import com.torvitor.pins_assistant.app.im.extension.agora.AgoraVideoCallAttachment
import com.torvitor.pins_assistant.app.im.extension.agora.AgoraVideoCallBean
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.data.model.LoginBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

object ImUtils {

    fun sendVideoCallCustomNotification(sessionId : String?, channel : String?, notice : String) {
        val notification = CustomNotification();
        notification.sessionId = sessionId
        notification.sessionType = SessionTypeEnum.P2P
        val json = JSONObject()
        val config = CustomNotificationConfig()
        // The cast makes bean non-null for the rest of the method, so a missing or unparsable
        // login record throws here and nothing is sent.
        val bean = JsonTools.fromJson(SpTools.getString("KEY_LOGIN_INFO"), LoginBean::class.java)
        bean as LoginBean
        try {
            json.put("module","101")
            json.put("notice",notice)
            json.put("channel", channel)
            json.put("doctor_id",bean.doctor_id)
            json.put("doctor_name",bean.name)
            json.put("doctor_hospital",bean.hospital)
            json.put("doctor_face_url",bean.avatar)
            config.enablePush = false
            config.enableUnreadCount = true
        }catch (e : JSONException){
            e.printStackTrace()
        }
        // This text is shown in the system push, so it always carries the calling doctor's name.
        notification.apnsText = "${bean.name}医生正在呼叫您，点击查看"
        notification.isSendToOnlineUserOnly = false
        val map = ParamMap()
        map.addParam("module",101)
        map.addParam("video_call_type",101)
        map.addParam("author_from",10)
        map.addParam("from_id",bean.doctor_id)
        map.addParam("channel", channel)
        map.addParam("doctor_id",bean.doctor_id)
        map.addParam("doctor_name",bean.name)
        map.addParam("doctor_hospital",bean.hospital)
        map.addParam("doctor_face_url",bean.avatar)

        //发送首次呼叫通知，增加消息提醒
        if ("call" == notice) {
            map.addParam("notice","call")
            //发送音频
            map.addParam("sound","video_chat_push.mp3")
        }
        //apns推送内容
        notification.pushPayload = map
        //扩展字段
        notification.config = config
        // The receiving app reads the doctor's details from this JSON string, while push receivers
        // read them from the payload map.
        notification.content = json.toString()
        notification.isSendToOnlineUserOnly = false
        NIMClient.getService(MsgService::class.java).sendCustomNotification(notification)
    }

    fun sendVideoCallMessage(patientId : String?, bean: AgoraVideoCallBean, inquiry_id : Int) {
        val attachmentBean = AttachmentBean<Any>()
        // descOfMsg has no case for type 9, so in the contact list this message falls through to
        // the generic notice label.
        attachmentBean.type = 9
        attachmentBean.data = bean
        val attachment = AgoraVideoCallAttachment(attachmentBean)
        val message = MessageBuilder.createCustomMessage(
            patientId,
            SessionTypeEnum.P2P,
            "",attachment as MsgAttachment
        )
        val map = ParamMap()
        map.addParam("module",502)
        map.addParam("author_from",10)
        map.addParam("from_id", message.fromAccount)
        map.addParam("data_id", inquiry_id)
        //发送音频
        map.addParam("sound","video_chat_push.mp3")
        // The same map instance serves as both the remote extension and the push payload, so both
        // carry identical keys, with data_id holding the inquiry id.
        val map1 = map
        message.remoteExtension = map1
        message.pushPayload = map1
        NIMClient.getService(MsgService::class.java).sendMessage(message, false)
        // The message is posted locally after sendMessage, so listeners get it without waiting on
        // the server.
        EventBus.getDefault().post(VideoCallActivity.VideoCallMessageEvent(message))
    }

    /**
     * Message types are checked in order, and any type not listed returns "...".
     */
    fun descOfMsg(recent: RecentContact): String {
        if (recent.msgType == MsgTypeEnum.text) {
            return recent.content
        } else if (recent.msgType == MsgTypeEnum.tip) {
            return NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent)
        } else if (recent.msgType == MsgTypeEnum.avchat) {
            return "[视频通话消息]"
        } else if (recent.msgType == MsgTypeEnum.image) {
            return "[图片]"
        } else if (recent.msgType == MsgTypeEnum.video) {
            return "[视频]"
        } else if (recent.msgType == MsgTypeEnum.audio) {
            return "[语音]"
        } else if (recent.msgType == MsgTypeEnum.custom) {
            var text = ""
            try {
                // If type is absent or not an Int, the cast throws and the empty initial text is
                // returned. For example, 2 and 5 both give the prescription label, while 9 falls
                // to else.
                val msgType: Int = JSON.parseObject(recent.attachment.toJson(false)).get("type") as Int
                text = when (msgType) {
                    1 -> "[问诊评价]"
                    2 -> "[处方单]"
                    5 -> "[处方单]"
                    3 -> "[问诊单]"
                    else -> "[通知消息]"
                }
            } catch (e: Exception) {

            }
            return text
        }
        return "..."
    }

    /**
     * A trailing "_dev" is cut by its four characters, so "1234_dev" becomes "1234", and any other
     * string comes back unchanged.
     */
    fun getDoctorIdFromIM(str : String) : String {
        var doctorId = str
        if(doctorId.endsWith("_dev")){
            doctorId = doctorId.substring(0,doctorId.length - 4)
        }
        return doctorId
    }

}
