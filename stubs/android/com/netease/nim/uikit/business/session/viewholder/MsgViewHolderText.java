// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * Shows a message as plain text: a text message in a bubble, a tip centred in grey, any other
 * message without a registered holder as its kind in brackets.
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView textView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        textView = new TextView(context);
        textView.setMaxWidth(dp(240));
        return textView;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        boolean tip = isMiddleItem();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tip ? 12 : 15);
        textView.setTextColor(tip ? Color.parseColor("#939599") : Color.parseColor("#313233"));
        // The text is shown as given, unlike the NIM UI kit's text holder, which turns emoji codes
        // into images.
        textView.setText(NimUIKitImpl.digestOf(message.getMsgType(), message.getContent()));
    }

    @Override
    protected boolean isMiddleItem() {
        return message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification;
    }
}
