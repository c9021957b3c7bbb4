package com.braronia.app.checkout

import androidx.lifecycle.viewModelScope
import com.braronia.core.data.fetch.Result
import com.braronia.core.models.Address
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Runs immediately; await throws CancellationException once the view model is cleared.
 */
fun CheckoutActivityViewModel.saveAddressResult (address: Address): Deferred<Result<Boolean>> = viewModelScope.async {
    repos.saveAddress(address)
}
