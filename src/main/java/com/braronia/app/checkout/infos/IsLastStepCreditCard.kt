package com.braronia.app.checkout.infos

/**
 * Tells whether the checkout requires credit card information.
 */
internal class IsLastStepCreditCard(private val model: InfosViewModel) {

    /**
     * Delegates to the view model; true means card details are needed.
     */
    suspend operator fun invoke(): Boolean = model.requireCardInfo()
}
