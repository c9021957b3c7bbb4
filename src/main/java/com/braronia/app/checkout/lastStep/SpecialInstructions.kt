package com.braronia.app.checkout.lastStep

fun LastStepViewModel.specialInstructions() {
    // Re-reads the instructions from the manager on each call; nothing is kept locally.
    _specialInstructions.postValue(checkoutManager.specialInstructions())
}
