// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.impl;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public final class NimUIKitImpl {

    private static final RecentCustomization recentCustomization = new RecentCustomization();

    private NimUIKitImpl() {
    }

    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }

    /** One line describing a message: the text itself, or its kind in brackets. */
    public static String digestOf(MsgTypeEnum type, String content) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case text:
            case tip:
            case notification:
                return content == null ? "" : content;
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case location:
                return "[位置]";
            case file:
                return "[文件]";
            case avchat:
                return "[音视频通话]";
            case custom:
                return "[自定义消息]";
            default:
                return "[未知消息]";
        }
    }

    /** How a conversation of the recent list is summed up. */
    public static class RecentCustomization {

        public String getDefaultDigest(RecentContact recent) {
            return digestOf(recent.getMsgType(), recent.getContent());
        }
    }
}
