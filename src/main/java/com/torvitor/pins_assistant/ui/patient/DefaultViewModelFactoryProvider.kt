/*
 * Supplies the activity's default ViewModelProvider.Factory as a no-argument function, read from
 * the activity on each call.
 */
package com.torvitor.pins_assistant.ui.patient

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
