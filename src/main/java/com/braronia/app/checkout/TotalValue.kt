package com.braronia.app.checkout

/**
 * Maps to getTotalWithTip, not to a sum of the getters above.
 */
val CheckoutActivityViewModel.totalValue: Long
    get() = checkoutManager.getTotalWithTip()
