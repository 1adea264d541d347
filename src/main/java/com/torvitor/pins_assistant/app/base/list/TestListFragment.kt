/*
 * List fragment for OrderBean items with load-more enabled, paging by creation date. getParamMap
 * requests 10 items for mUserId. On a load-more it also passes getFlag, the createdate of the
 * adapter's last item, as the paging marker.
 */
package com.torvitor.pins_assistant.app.base.list

import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.data.model.order.OrderBean
import com.torvitor.pins_assistant.ui.history.OrderHisToryAdapter

class TestListFragment : CommonListFragment<OrderBean>(mEnableLoadMore = true) {

    val mTestViewModel: TestListViewModel by viewModels()

    override fun getViewModel(): BaseListViewModel<OrderBean> {
        return mTestViewModel
    }

    override fun getAdapter(): BaseQuickAdapter<OrderBean, BaseViewHolder> {
        return OrderHisToryAdapter()
    }

    override fun getParamMap(refresh: Boolean): Map<Any, Any?> {
        return mapOf(
            "assistant_id" to mUserId,
            "status" to null,
            "search_word" to null,
            "createdate" to (if (!refresh) getFlag() else null),
            "size" to 10
        )
    }

    /**
     * Returns null when the adapter is empty, so the request carries no createdate and the result
     * replaces the list.
     */
    override fun getFlag(): Any? {
        return mListAdapter.data.let {
            if (it.isEmpty()) {
                null
            } else {
                it.last().createdate
            }
        }
    }

}
