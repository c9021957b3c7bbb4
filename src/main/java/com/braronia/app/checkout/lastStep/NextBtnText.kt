package com.braronia.app.checkout.lastStep

import android.app.Application

import com.braronia.app.R
import com.braronia.core.Event

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LastStepViewModel.nextBtnText(app: Application) {

    val require = withContext(Dispatchers.IO) { nextBtnRequireCreditCard() }
    val text = if (require) app.getString(R.string.btn_next)
    else app.getString(R.string.txt_finalize_order)
    // Button text is posted before the location lookup, so it does not wait on it.
    nextBtnText.postValue(Event(text))

    // Lookup runs on the IO dispatcher, off the caller's thread.
    val location = withContext(Dispatchers.IO) { nextBtnLocation() }
    val prefix = "${location?.name}\n${location?.address}"
    showLocationAddress.postValue(Event(prefix))
}
