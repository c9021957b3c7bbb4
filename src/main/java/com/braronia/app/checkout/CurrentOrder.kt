package com.braronia.app.checkout

import com.braronia.core.data.serverData.postorder.PostOrder

/**
 * Can return null, so callers must handle having no current order.
 */
val CheckoutActivityViewModel.currentOrder: PostOrder?
    get() = checkoutManager.getCurrentOrder()
