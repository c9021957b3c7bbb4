package com.braronia.app.checkout

import com.braronia.core.data.fetch.Result
import com.braronia.core.data.serverData.postorder.PostOrder

/**
 * Getter over checkoutManager.postOrder; the view model stores no result itself.
 */
val CheckoutActivityViewModel.orderResult: Result<PostOrder>
    get() = checkoutManager.postOrder
