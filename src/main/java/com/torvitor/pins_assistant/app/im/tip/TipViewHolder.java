/*
 * Renders a centered tip row with no read receipt from a TipBean carried in a TipAttachment. When
 * visible is true, everyone sees the text in the bean's color. Otherwise only the account equal to
 * visible_user_id sees it. For every other account the row is hidden and the message is deleted
 * from local chat history.
 */
package com.torvitor.pins_assistant.app.im.tip;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.torvitor.pins_assistant.R;

public class TipViewHolder extends MsgViewHolderBase {

    private TextView tvInfo;

    public TipViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvInfo = findViewById(R.id.tv_info);
    }

    @Override
    protected void bindContentView() {
        TipAttachment tipAttachment = (TipAttachment) message.getAttachment();
        TipBean tipBean = (TipBean) tipAttachment.getAttachmentBean().data;
        // ORs in an opaque alpha byte, e.g. stored color 0x00CC66 is drawn as 0xFF00CC66, so an
        // RGB-only value never renders invisible.
        int color = 0xff000000 | tipBean.color;

        if (tipBean.visible) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(tipBean.msg);
            tvInfo.setTextColor(color);
        } else {
            if (TextUtils.equals(tipBean.visible_user_id, NimUIKit.getAccount())) {
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText(tipBean.msg);
                tvInfo.setTextColor(color);
            } else {
                // Because this runs inside bind, the message is removed from local history as soon
                // as a non-target account first displays it.
                tvInfo.setVisibility(View.GONE);
                //删除本地存储
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_im_tip;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
