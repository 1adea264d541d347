// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The kit's settings: the signed-in account, the view holders of custom messages and the chat actions. */
public final class NimUIKit {

    private static String account;
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static final List<BaseAction> p2pActions = new ArrayList<>();

    private NimUIKit() {
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /** Messages whose attachment is of this class (or a subclass with no holder of its own) are shown by the holder. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The holder registered for the attachment's class or its nearest superclass; null if none. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<?> attachClass) {
        for (Class<?> c = attachClass; c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    /** The actions shown under the input of a one-to-one chat, in this order. */
    public static void setP2PSessionActions(List<BaseAction> actions) {
        p2pActions.clear();
        p2pActions.addAll(actions);
    }

    public static List<BaseAction> getP2PSessionActions() {
        return Collections.unmodifiableList(p2pActions);
    }
}
