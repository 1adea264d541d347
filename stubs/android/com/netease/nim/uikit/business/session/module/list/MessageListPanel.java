// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.business.session.module.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.AddToExpression;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of one session, oldest first: those in the SDK's local store, then each one added
 * while the panel is open. Each row is drawn by the view holder registered for its attachment's
 * class, else as plain text.
 */
public class MessageListPanel {

    private static final int HISTORY_LIMIT = 100;
    /** A time line is shown above a message that comes this long after the one before it. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final RecyclerView recyclerView;
    private final MsgAdapter adapter = new MsgAdapter();

    public MessageListPanel(Context context, String sessionId, SessionTypeEnum sessionType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.parseColor("#F5F6F7"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getView() {
        return recyclerView;
    }

    /** Reads the latest messages of the session from the SDK's local store. */
    public void loadHistory() {
        // One batch of at most HISTORY_LIMIT messages is read, and older ones are never fetched on
        // scrolling up, unlike the NIM UI kit's list, which loads earlier messages as the user
        // pulls down at the top.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis());
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        if (code != 200 || messages == null) {
                            return;
                        }
                        List<IMMessage> sorted = new ArrayList<>(messages);
                        Collections.sort(sorted, (a, b) -> Long.compare(a.getTime(), b.getTime()));
                        for (IMMessage message : sorted) {
                            if (indexOf(message) < 0) {
                                adapter.getData().add(message);
                            }
                        }
                        Collections.sort(adapter.getData(), (a, b) -> Long.compare(a.getTime(), b.getTime()));
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    /** Appends a message of this session, or redraws it if it is already listed. */
    public void addMessage(IMMessage message) {
        if (message == null || sessionId == null || !sessionId.equals(message.getSessionId())) {
            return;
        }
        int index = indexOf(message);
        if (index >= 0) {
            adapter.getData().set(index, message);
            adapter.notifyItemChanged(index);
            return;
        }
        adapter.getData().add(message);
        adapter.notifyItemInserted(adapter.getData().size() - 1);
        scrollToBottom();
    }

    /** Redraws a listed message whose state changed (sent, failed, read). */
    public void updateMessage(IMMessage message) {
        int index = indexOf(message);
        if (index >= 0) {
            adapter.getData().set(index, message);
            adapter.notifyItemChanged(index);
        }
    }

    private int indexOf(IMMessage message) {
        List<IMMessage> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUuid() != null && data.get(i).getUuid().equals(message.getUuid())) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** Copy, and for a screen that keeps common phrases, add the text to them. */
    private static void showTextMenu(Context context, String text) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.addItem("复制", () -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
        });
        AddToExpression expressions = findHost(context);
        if (expressions != null) {
            dialog.addItem("添加到常用语", () -> expressions.addToExpression(text));
        }
        dialog.show();
    }

    private static AddToExpression findHost(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof AddToExpression) {
                return (AddToExpression) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static class Row extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        Row(MsgViewHolderBase holder, ViewGroup parent) {
            super(holder.createView(parent));
            this.holder = holder;
        }
    }

    class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, Row> {

        /** The holder class of each view type; the index is the type. */
        private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            Class<? extends MsgViewHolderBase> holderClass = holderClassOf(data.get(position));
            int type = holderClasses.indexOf(holderClass);
            if (type < 0) {
                holderClasses.add(holderClass);
                type = holderClasses.size() - 1;
            }
            return type;
        }

        private Class<? extends MsgViewHolderBase> holderClassOf(IMMessage message) {
            if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
                Class<? extends MsgViewHolderBase> registered = NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass());
                if (registered != null) {
                    return registered;
                }
            }
            return MsgViewHolderText.class;
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            try {
                MsgViewHolderBase holder = holderClasses.get(viewType)
                        .getConstructor(BaseMultiItemFetchLoadAdapter.class)
                        .newInstance(this);
                return new Row(holder, parent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + holderClasses.get(viewType), e);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            IMMessage message = data.get(position);
            boolean showTime = position == 0 || message.getTime() - data.get(position - 1).getTime() > TIME_GAP;
            row.holder.bind(message, showTime);
            if (message.getMsgType() == MsgTypeEnum.text) {
                row.holder.getBubble().setOnLongClickListener(v -> {
                    showTextMenu(v.getContext(), message.getContent());
                    return true;
                });
            } else {
                row.holder.getBubble().setOnLongClickListener(null);
            }
        }
    }
}
