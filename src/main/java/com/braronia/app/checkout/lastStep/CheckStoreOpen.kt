package com.braronia.app.checkout.lastStep

import androidx.lifecycle.viewModelScope
import com.braronia.core.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun LastStepViewModel.isStoreOpen() = viewModelScope.launch {
    withContext(Dispatchers.IO) {
        // The result is wrapped in an Event and posted, since this runs on an IO thread.
        _storeOpen.postValue(
            Event(checkoutManager.storeOpen())
        )
    }
}
