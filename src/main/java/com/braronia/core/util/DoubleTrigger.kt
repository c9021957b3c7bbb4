package com.braronia.core.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * This class combines two LiveData instances so they trigger together the listener code
 */
class DoubleTrigger<A, B>(a: LiveData<A>, b: LiveData<B>) : MediatorLiveData<Pair<A?, B?>>() {

    init {
        // Either source emitting re-pairs with the other's current value, which is null until set.
        addSource(a) { value = it to b.value }
        addSource(b) { value = a.value to it }
    }
}
