/*
 * Base fragment that shows a vertical list of T inside a refresh layout and loads pages through
 * the subclass's view model. Pull-to-refresh, load-more, onResume and initView all call getList,
 * which builds the parameter map from the subclass and observes the LiveData it gets back. Whether
 * a result replaces or extends the adapter depends on the refresh flag and on getFlag. A separate
 * observer on the view model's state stops the refresh or load-more spinner once a success or
 * error state arrives.
 */
package com.torvitor.pins_assistant.app.base.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseFragment
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import kotlinx.android.synthetic.main.fragment_common_list.*

abstract class CommonListFragment<T>(
    val mRefreshWhenResume: Boolean = false,
    val mEnableLoadMore: Boolean = false,
    val mEnableRefresh: Boolean = true,
) : BaseFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_common_list
    }

    lateinit var mListAdapter: BaseQuickAdapter<T, BaseViewHolder>

    override fun onResume() {
        super.onResume()
        // With mRefreshWhenResume set, each resume reloads the first page and initView skips its
        // own load, so the first display fetches once.
        if (this.mRefreshWhenResume) {
            getList(true)
        }
    }

    abstract override fun getViewModel(): BaseListViewModel<T>

    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    //refresh为false时带上分页标签
    abstract fun getParamMap(refresh: Boolean): Map<Any, Any?>

    abstract fun getFlag(): Any?

    override fun initView() {

        mCommonRl.setEnableLoadMore(mEnableLoadMore)
        mCommonRl.setEnableRefresh(mEnableRefresh)

        if (mEnableLoadMore) {
            mCommonRl.setOnLoadMoreListener {
                getList(false)
            }
        }

        if (mEnableRefresh) {
            mCommonRl.setOnRefreshListener {
                getList(true)
            }
        }

        getViewModel().mStateLiveData.observe(this) {
            if (it is SuccessState || it is ErrorState) {
                if (mCommonRl.isRefreshing) {
                    mCommonRl.finishRefresh()
                }
                if (mCommonRl.isLoading) {
                    mCommonRl.finishLoadMore()
                }
            }
        }

        mListAdapter = getAdapter()

        mCommonRv.layoutManager = LinearLayoutManager(requireContext())
        mCommonRv.adapter = mListAdapter

        if (!mRefreshWhenResume) {
            getList(true)
        }

    }

    fun getList(refresh: Boolean) {
        getViewModel().getList(getParamMap(refresh)).observe(this) {
            // Appends only for a load-more whose getFlag is non-null when the data arrives; a
            // refresh, or an empty adapter, replaces the whole list.
            if (!(refresh || getFlag() == null)) {
                mListAdapter.addData(it)
            } else {
                mListAdapter.setList(it)
            }
        }
    }

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        mCommonRv.addItemDecoration(decoration)
    }

    fun setEmptyView(view: View) {
        mListAdapter.setEmptyView(view)
    }

}
