package com.braronia.app.checkout.infos

import com.braronia.core.models.Address

/**
 * Loads the address held by the checkout manager.
 */
internal class PairAddressSource(private val model: InfosViewModel) {

    /**
     * Reads the checkout manager's copy, not the repository's stored address.
     */
    suspend operator fun invoke(): Address? = model.checkoutManager.getAddress()
}
