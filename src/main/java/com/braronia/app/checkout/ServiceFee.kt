package com.braronia.app.checkout

import com.braronia.core.data.serverData.ServicesFee

/**
 * Returns the ServicesFee object itself rather than a Long amount.
 */
val CheckoutActivityViewModel.serviceFee: ServicesFee
    get() = checkoutManager.getServiceFee()
