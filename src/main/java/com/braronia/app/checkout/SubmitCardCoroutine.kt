package com.braronia.app.checkout

import com.braronia.core.card.AppCreditCard

class SubmitCardCoroutine(
    private val viewModel: CheckoutActivityViewModel,
    private val creditCard: AppCreditCard
) {

    suspend fun run() = viewModel.run {
        checkoutManager.setCreditCard(creditCard)
    }
}
