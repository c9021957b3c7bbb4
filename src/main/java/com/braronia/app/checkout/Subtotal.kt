package com.braronia.app.checkout

/**
 * Delegates on every access, so repeated reads may differ between calls.
 */
val CheckoutActivityViewModel.subtotal: Long
    get() = checkoutManager.getSubtotal()
