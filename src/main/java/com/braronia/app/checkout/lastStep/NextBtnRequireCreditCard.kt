package com.braronia.app.checkout.lastStep

/**
 * True makes the next button show btn_next instead of the finalize text.
 */
internal fun LastStepViewModel.nextBtnRequireCreditCard(): Boolean =
    checkoutManager.requireCardInfo()
