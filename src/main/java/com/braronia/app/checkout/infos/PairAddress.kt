package com.braronia.app.checkout.infos

import com.braronia.core.models.Address

/**
 * Loads the stored address from the repository.
 */
internal class PairAddress(private val model: InfosViewModel) {

    /**
     * Reads the repository's stored copy, not the checkout manager's address.
     */
    suspend operator fun invoke(): Address? = model.repos.getAddress()
}
