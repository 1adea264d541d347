/*
 * Exposes the given activity's ViewModelStore as a no-argument function, read on each call.
 */
package com.torvitor.pins_assistant.ui.patient

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
        private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
