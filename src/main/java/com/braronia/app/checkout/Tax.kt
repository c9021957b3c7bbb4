package com.braronia.app.checkout

/**
 * A computed getter, so reading it twice can give two different values.
 */
val CheckoutActivityViewModel.tax: Long
    get() = checkoutManager.getTax()
