/*
 * Runs suspend network calls inside LiveData builders that emit only a successful response's data,
 * and reports each call's progress on mStateLiveData as RequestState, SuccessState or ErrorState.
 * Observers read loading and error status from mStateLiveData and results from the returned
 * LiveData. The block starts when that LiveData becomes active. A thrown failure becomes an
 * ErrorState only when no network is available.
 */
package com.torvitor.pins_assistant.app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import anet.channel.util.Utils

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils

open class BaseViewModel : ViewModel() {
    /**
     * Every request on this view model writes to this one field, so overlapping calls overwrite
     * each other and observers see only the latest state.
     */
    val mStateLiveData: MutableLiveData<RequestActionEvent> = MutableLiveData()

    fun <T> request(
        showProcess: Boolean = false,
        block: suspend () -> HttpResponse<T>
    ): LiveData<T> = liveData {
        runCatching {
            try {
                // The liveData builder runs on the main dispatcher by default, so value can be set
                // directly.
                mStateLiveData.value = RequestState(showProcess)
                val dataHttpResp = block()
                if (dataHttpResp.success) {
                    mStateLiveData.value = SuccessState
                    emit(dataHttpResp.data)
                } else {
                    // A failed response with no message still posts an ErrorState, with fixed
                    // fallback text and the server's level and code.
                    if (dataHttpResp.message.isNullOrEmpty()) {
                        mStateLiveData.value =
                            ErrorState("网络异常", dataHttpResp.error_level, dataHttpResp.error_code)
                    } else {
                        mStateLiveData.value =
                            ErrorState(dataHttpResp.message, dataHttpResp.error_level, dataHttpResp.error_code)
                    }
                }
            } catch (e: Exception) {
                // exceptions thrown by the request are passed on to onFailure
                throw e
            }
        }.onFailure {
            // Thrown failures post an error only when offline; otherwise the state stays
            // RequestState.
            if (!isNetworkAvailable()) {
                mStateLiveData.value = ErrorState("连接不到网络，请检查网络后重试", 0, 0)
            }
        }
    }

    fun <T> requestFly(
        showProcess: Boolean = true,
        block: suspend () -> HttpResponse<T>
    ): LiveData<T> = liveData {
        runCatching {
            mStateLiveData.value = RequestState(showProcess)
            val dataHttpResp = block()
            if (dataHttpResp.success) {
                mStateLiveData.value = SuccessState
                emit(dataHttpResp.data)
            } else {
                // Unlike request, a failure without a message posts no error state.
                if (!dataHttpResp.message.isNullOrEmpty())
                    mStateLiveData.value =
                        ErrorState(dataHttpResp.message, dataHttpResp.error_level, dataHttpResp.error_code)
            }
        }.onFailure {
            if (!isNetworkAvailable()) {
                mStateLiveData.value = ErrorState("连接不到网络，请检查网络后重试", 0, 0)
            }
        }
    }

    private fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkAvailable(Utils.getAppContext())
    }
}
