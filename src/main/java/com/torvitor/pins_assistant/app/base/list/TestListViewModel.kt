/*
 * Fetches OrderBean lists through the business service's getGraphicHistoryList, wrapping the call
 * in the base view model's request helper to produce LiveData.
 */
package com.torvitor.pins_assistant.app.base.list

import androidx.lifecycle.LiveData
import com.torvitor.pins_assistant.app.network.getBusinessService
import com.torvitor.pins_assistant.data.model.order.OrderBean

class TestListViewModel : BaseListViewModel<OrderBean>() {
    val mService = getBusinessService()
    override fun getList(paramMap: Map<Any, Any?>): LiveData<List<OrderBean>> {
        return request {
            mService.getGraphicHistoryList(paramMap as Map<Any, Any>)
        }
    }
}
