package com.braronia.app.checkout

import androidx.lifecycle.viewModelScope
import com.braronia.core.data.serverData.postorder.PostOrder
import com.braronia.core.models.OrderWithLines
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Bound to viewModelScope; errors from getFullOrder are rethrown on await.
 */
fun CheckoutActivityViewModel.fullOrder (order: PostOrder): Deferred<OrderWithLines> = viewModelScope.async {
    checkoutManager.getFullOrder(order)
}
