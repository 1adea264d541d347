/*
 * Exposes order-history queries and shared filter state to the UI. Each query method hands one
 * repository call to the inherited request helper and returns the LiveData it gives back. Callers
 * observe that LiveData for the result. The view model does not read mOrderBox itself, so callers
 * must pass its filter values into the query methods.
 */
package com.torvitor.pins_assistant.vm.business

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.data.model.home.WaitAuditCountBean
import com.torvitor.pins_assistant.data.model.order.HistaryOrderCountBean
import com.torvitor.pins_assistant.data.model.order.OrderBean
import com.torvitor.pins_assistant.data.repo.BusinessRepo
import com.torvitor.pins_assistant.data.repo.HomeRepo

class OrderHistoryViewModel : BaseViewModel() {

    /**
     * Both repositories are fetched once, when the view model is built, and every call reuses
     * them.
     */
    private val businessRepo = BusinessRepo.getInstance()

    private val homeRepo = HomeRepo.getInstance()

    /**
     * The initial filter has type 501 and no status, search word or date, so observers get this
     * value before any update.
     */
    val mOrderBox: MutableLiveData<OrderBox> =
        MutableLiveData(OrderBox(501, null, null, null))


    /**
     * Null status, search word, date or doctor are passed to the repository unchanged.
     */
    fun getRemoteHistoryList(assistant_id:String,status:Int?,search_word:String?, createdate:Long? ,  doctor_id :String? ): LiveData<List<OrderBean>> {
        return request { businessRepo.getRemoteHistoryList(assistant_id, status, search_word, createdate, doctor_id) }
    }

    /**
     * The graphic and video queries take one more argument than the remote query, doctor_reply.
     */
    fun getGraphicHistoryList(assistant_id:String, status:Int?, search_word:String?, createdate: Long?, doctor_id:String?, doctor_reply:Int?): LiveData<List<OrderBean>> {
        return request { businessRepo.getGraphicHistoryList(assistant_id, status, search_word, createdate, doctor_id, doctor_reply) }
    }

    fun getVideoHistoryList(assistant_id:String, status:Int?, search_word:String?, createdate: Long?, doctor_id:String?, doctor_reply:Int?): LiveData<List<OrderBean>> {
        return request { businessRepo.getVideoHistoryList(assistant_id, status, search_word,createdate,doctor_id,doctor_reply) }
    }

    /**
     * Unlike the other queries, this count comes from HomeRepo, and its search word cannot be
     * null.
     */
    fun getWaitAuditCount(assistantId:String,search_word:String) : LiveData<WaitAuditCountBean>{
        return request { homeRepo.getWaitAudit(assistantId,search_word)  }
    }

    fun getHistoryCount(assistant_id: String,doctor_id: String?,type:Int?): LiveData<HistaryOrderCountBean> {
        return request { businessRepo.getHistoryCount(assistant_id,doctor_id,type)  }
    }

}
