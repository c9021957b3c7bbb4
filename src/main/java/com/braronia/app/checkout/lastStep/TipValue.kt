package com.braronia.app.checkout.lastStep

import com.braronia.core.Event

fun LastStepViewModel.tipValue(tipPercent: Double) {
    // Kept in mTip first so the field and the posted value always match.
    mTip = checkoutManager.getTipValue(tipPercent)
    _tipValue.postValue(Event(mTip))
}
