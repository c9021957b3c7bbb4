package com.braronia.app.checkout.lastStep

import com.braronia.core.data.fetch.Result

/**
 * Coupon flag turns true before the fetch; only a Success result is validated, other results leave
 * it true.
 */
suspend fun LastStepViewModel.canUseCoupon() = if (checkoutManager.canUseCoupons())
    checkoutManager
        .apply { this@canUseCoupon._useCoupon.postValue(true) }
        .getCoupon()
        .let {
            if (it is Result.Success) validateCoupon(it)
        }
else _useCoupon.postValue(false)
