/*
 * Exposes the total unread IM message count as LiveData for the tab host to observe.
 */
package com.torvitor.pins_assistant.vm.home

import androidx.lifecycle.MutableLiveData
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.torvitor.pins_assistant.app.base.BaseViewModel

/**
 * The tab host's view model: holds the unread IM count shown on the message tab.
 */
class MainViewModel : BaseViewModel() {
    val mUnReadCount = MutableLiveData<Int>() // 未读消息总数

    // 从 IM 本地读取未读总数
    fun getUnReadCount_2() {
        // A one-off read from the IM SDK's local store; setting value must happen on the main
        // thread.
        mUnReadCount.value = NIMClient.getService(MsgService::class.java).totalUnreadCount
    }
}
