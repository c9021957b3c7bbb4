package com.braronia.app.checkout

/**
 * Each read asks checkoutManager again; the value is never cached here.
 */
val CheckoutActivityViewModel.couponValue: Long
    get() = checkoutManager.getCouponValue()
