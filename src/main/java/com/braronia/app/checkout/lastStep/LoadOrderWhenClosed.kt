package com.braronia.app.checkout.lastStep

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun LastStepViewModel.orderWhenClosed() = viewModelScope.launch {
    withContext(Dispatchers.IO) {

        // posted rather than set, because this runs on an IO dispatcher thread.
        _orderWhenClosed.postValue(checkoutManager.acceptOrderWhenClosed())

    }
}
