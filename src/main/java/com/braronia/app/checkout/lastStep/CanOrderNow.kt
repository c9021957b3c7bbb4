package com.braronia.app.checkout.lastStep

import com.braronia.core.Event

fun LastStepViewModel.canOrderNow() {
    // Posts the manager's current store status on each call; nothing is cached here.
    mutableStoreStatus.postValue(Event(checkoutManager.getStoreStatus()))
}
