/*
 * Renders an audio or video call record message inside a bubble. inflateContentView looks up one
 * text view and two images once. Each bind casts the message's AgoraVideoCallAttachment bean to
 * AgoraVideoCallBean, maps its status code to a VideoCallState and writes a matching line of text.
 * Read receipts are not shown for these messages.
 */
package com.torvitor.pins_assistant.app.im.extension.agora

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.im.VideoCallState

class AgoraVideoCallViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) :
    MsgViewHolderBase(adapter) {
    private lateinit var contentTv: TextView
    private lateinit var receiverImg: ImageView
    private lateinit var dispatcherImg: ImageView
    override fun getContentResId(): Int {
        return R.layout.layout_im_agora_videocall
    }

    override fun isShowBubble(): Boolean {
        return true;
    }

    override fun inflateContentView() {
        contentTv = findViewById(R.id.contentTv)
        receiverImg = findViewById(R.id.receiverImg)
        dispatcherImg = findViewById(R.id.dispatcherImg)
    }

    override fun bindContentView() {
        val attachment = message.attachment
        // Both casts throw if the attachment or its bean is of another type.
        val data = (attachment as AgoraVideoCallAttachment).getAttachmentBean<Any>().data
        val bean = data as AgoraVideoCallBean

        // The receiver image is hidden on every bind, whatever the call state.
        receiverImg.visibility = View.GONE
        val callState = VideoCallState.getStateByStatusCode(bean.status_code)
        // Only the ended state shows the duration; states without a branch set no text.
        when (callState) {
            VideoCallState.CALL_OVERTIME -> contentTv.text = "呼叫无人接听"
            VideoCallState.CALL_CANCEL -> contentTv.text = "呼叫已取消"
            VideoCallState.CALL_REJECT -> contentTv.text = "呼叫被拒绝"
            VideoCallState.CALL_BUSY -> contentTv.text = "呼叫正忙"
            // durring_string defaults to empty, so a bean without it shows only the label.
            VideoCallState.CALL_END -> contentTv.text = "通话时长：${bean.durring_string}"
            else -> {}
        }

    }

    /**
     * Both sides use the same colour resource, so sent and received records look alike.
     */
    override fun leftBackground(): Int {
        return R.color.C_00000000
    }

    override fun rightBackground(): Int {
        return R.color.C_00000000
    }

    /**
     * 返回项目右下角的已读未读标识
     * 右侧的项目默认会根据发送状态显示
     * 已读需要在收到已读回执后修改对应项目的RO后刷新(如果不需要显示可直接return false)
     *
     * @return 是否需要显示发送消息后的已读未读标识
     */
    override fun shouldDisplayReceipt(): Boolean {
        return false;
    }
}
