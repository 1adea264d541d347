/*
 * Declares the contract for view models that turn a parameter map into a LiveData list.
 */
package com.torvitor.pins_assistant.app.base.list

import androidx.lifecycle.LiveData
import com.torvitor.pins_assistant.app.base.BaseViewModel

abstract class BaseListViewModel<T> : BaseViewModel() {
    abstract fun getList(paramMap: Map<Any, Any?>): LiveData<List<T>>
}
