package com.braronia.app.checkout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveOrderCoroutine(private val viewModel: CheckoutActivityViewModel, private val orderId: String) {

    suspend fun run(): Unit = viewModel.run {

        val order = withContext(Dispatchers.IO) {
            createOrder(this@run)
        } ?: return


        order.apply {
            uuid = orderId
        }

        val fullOrder = withContext(Dispatchers.IO) {
            buildFullOrder(this@run, order)
        }

        repos.insert(fullOrder)
        clearCheckout()

    }
}
