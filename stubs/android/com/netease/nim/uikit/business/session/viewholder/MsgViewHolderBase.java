// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One row of the message list. The row holds an optional time line, the content (the layout of
 * getContentResId()) in a bubble on the left for received and on the right for sent messages, or
 * centred for middle items, and under sent messages their state.
 */
public abstract class MsgViewHolderBase {

    private final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    /** The whole row. */
    protected View view;

    private TextView timeView;
    private LinearLayout bubbleLine;
    private FrameLayout bubble;
    private TextView receiptView;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseMultiItemFetchLoadAdapter getAdapter() {
        return adapter;
    }

    protected abstract int getContentResId();

    /** Looks up the content's views, once, after the row is built. */
    protected abstract void inflateContentView();

    /** Shows the current message in the content's views. */
    protected abstract void bindContentView();

    /** A middle item is centred, without bubble or state. */
    protected boolean isMiddleItem() {
        return false;
    }

    /** Whether a sent message shows its state (sending, failed, read, unread) under it. */
    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isShowBubble() {
        return true;
    }

    /** Background resource of a received message's bubble; 0 for the default one. */
    protected int leftBackground() {
        return 0;
    }

    /** Background resource of a sent message's bubble; 0 for the default one. */
    protected int rightBackground() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** The content view; by default the layout of getContentResId(). */
    protected View createContentView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getContentResId(), parent, false);
    }

    /** The bubble, for listeners on the whole content. */
    public View getBubble() {
        return bubble;
    }

    /**
     * Rows built here carry no avatar or sender name, unlike the NIM UI kit's message rows, which
     * show the sender's head image beside the bubble.
     */
    public View createView(ViewGroup parent) {
        context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(dp(12), dp(4), dp(12), dp(4));

        timeView = smallText(Gravity.CENTER);
        row.addView(timeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bubbleLine = new LinearLayout(context);
        bubble = new FrameLayout(context);
        bubbleLine.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(bubbleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        receiptView = smallText(Gravity.END);
        row.addView(receiptView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view = row;
        bubble.addView(createContentView(bubble));
        inflateContentView();
        return row;
    }

    public void bind(IMMessage message, boolean showTime) {
        this.message = message;
        boolean received = message.getDirect() == MsgDirectionEnum.In;
        boolean middle = isMiddleItem();

        timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timeView.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getTime()));

        bubbleLine.setGravity(middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
        int background = received ? leftBackground() : rightBackground();
        if (middle || !isShowBubble()) {
            bubble.setBackground(null);
            bubble.setPadding(0, 0, 0, 0);
        } else if (background != 0) {
            bubble.setBackgroundResource(background);
            bubble.setPadding(0, 0, 0, 0);
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(8));
            shape.setColor(received ? Color.WHITE : Color.parseColor("#D6E4FF"));
            bubble.setBackground(shape);
            bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
        }

        if (!middle && !received && shouldDisplayReceipt()) {
            receiptView.setVisibility(View.VISIBLE);
            receiptView.setText(stateText(message));
        } else {
            receiptView.setVisibility(View.GONE);
        }
        bindContentView();
    }

    private static String stateText(IMMessage message) {
        if (message.getStatus() == MsgStatusEnum.fail) {
            return "发送失败";
        }
        if (message.getStatus() == MsgStatusEnum.sending) {
            return "发送中";
        }
        return message.isRemoteRead() ? "已读" : "未读";
    }

    private TextView smallText(int gravity) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setTextColor(Color.parseColor("#939599"));
        text.setGravity(gravity);
        text.setPadding(0, dp(2), 0, dp(2));
        text.setVisibility(View.GONE);
        return text;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
