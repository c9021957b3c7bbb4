package com.braronia.app.checkout

/**
 * Tip comes straight from checkoutManager; this getter holds no state.
 */
val CheckoutActivityViewModel.tipValue: Long
    get() = checkoutManager.getTip()
