package com.braronia.app.checkout.lastStep

fun LastStepViewModel.tips() {
    // Posts the manager's tip options as-is on every call.
    _tips.postValue(checkoutManager.tips())
}
