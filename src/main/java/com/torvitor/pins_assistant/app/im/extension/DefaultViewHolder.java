/*
 * Renders a message that has no specific holder as an empty middle row, and removes that message
 * from local chat history when it is bound.
 */
package com.torvitor.pins_assistant.app.im.extension;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.torvitor.pins_assistant.R;

public class DefaultViewHolder extends MsgViewHolderBase {
    public DefaultViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {

    }

    /**
     * Runs on every bind of this holder and passes the bound message to MsgService for deletion.
     */
    @Override
    protected void bindContentView() {
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_empty;
    }
}
