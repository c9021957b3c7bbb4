package com.braronia.app.checkout

/**
 * Not stored on the view model; every access re-reads checkoutManager.
 */
val CheckoutActivityViewModel.deliveryFee: Long
    get() = checkoutManager.getDeliveryFee()
