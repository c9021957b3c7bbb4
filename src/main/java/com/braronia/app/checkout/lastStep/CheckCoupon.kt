package com.braronia.app.checkout.lastStep

import com.braronia.core.data.fetch.Result
import com.braronia.core.data.serverData.Coupon

/**
 * Returns the repository result unchanged, so callers must handle non-success results themselves.
 */
suspend fun LastStepViewModel.checkCoupon(code: String): Result<Coupon> =
    repos.checkCoupon(code)
