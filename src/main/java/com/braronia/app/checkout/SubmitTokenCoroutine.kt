package com.braronia.app.checkout

class SubmitTokenCoroutine(private val viewModel: CheckoutActivityViewModel, private val token: String) {

    fun run() = viewModel.run {
        checkoutManager.setCloverCardToken(token)
    }
}
