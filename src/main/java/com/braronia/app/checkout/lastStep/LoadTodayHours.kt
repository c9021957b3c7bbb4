package com.braronia.app.checkout.lastStep

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun LastStepViewModel.getTodayHours() = viewModelScope.launch {
    // postValue is used because this runs on an IO thread, not the main thread.
    withContext(Dispatchers.IO) {

        _todayHours.postValue(checkoutManager.todayHours())

    }
}
