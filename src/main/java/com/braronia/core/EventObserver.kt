/*
 * Adapts a callback into a LiveData observer that skips null events and any event whose
 * getContentIfNotHandled returns null.
 */
package com.braronia.core

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let { value ->
            onEventUnhandledContent(value)
        }
    }
}
