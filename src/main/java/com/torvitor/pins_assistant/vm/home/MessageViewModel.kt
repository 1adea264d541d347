/*
 * Keeps a LiveData list of recent NIM conversations current for observers. The init block
 * registers an SDK observer that replaces the whole list on each change, getMessageList fills it
 * once by query, and onCleared unregisters that observer. Both paths copy the SDK list into a new
 * ArrayList.
 */
package com.torvitor.pins_assistant.vm.home

import androidx.lifecycle.MutableLiveData
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.torvitor.pins_assistant.app.base.BaseViewModel

class MessageViewModel : BaseViewModel() {
    val mMessageList = MutableLiveData<ArrayList<RecentContact>>() // 最近会话列表

    // 注册接收最近会话的回调
    private val recentContactObserver = Observer<List<RecentContact>> { recentContacts ->
        mMessageList.value = ArrayList(recentContacts)
    }

    init {
        val service =
            NIMClient.getService(MsgServiceObserve::class.java)
        service.observeRecentContact(recentContactObserver, true)
    }

    // 获取最近列表数据
    fun getMessageList() {
        // 查询最近联系人
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(object :
                RequestCallbackWrapper<List<RecentContact>>() {
                override fun onResult(
                    code: Int,
                    recents: List<RecentContact>?,
                    exception: Throwable?
                ) {
                    // Only code 200 with a non-null list updates the value, so a failed query
                    // leaves the previous list in place.
                    if (code == 200 && recents != null) {
                        mMessageList.value = ArrayList(recents)
                    }
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        // The same observer instance is passed with false so that the registration made in init is
        // removed.
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeRecentContact(recentContactObserver, false)
    }
}
