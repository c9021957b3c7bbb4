package com.braronia.app.checkout

import androidx.lifecycle.viewModelScope
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.data.serverData.postorder.PostOrder
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Starts at once, is cancelled with viewModelScope, and failures surface on await.
 */
fun CheckoutActivityViewModel.createOrder(order: PostOrder): Deferred<Resource<PostOrderResponse>> = viewModelScope.async {
    repos.createOrder(order)
}
