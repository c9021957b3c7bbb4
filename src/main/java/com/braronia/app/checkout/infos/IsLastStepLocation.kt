package com.braronia.app.checkout.infos

import com.braronia.core.models.Location

/**
 * Loads the stored location from the repository.
 */
internal class IsLastStepLocation(private val model: InfosViewModel) {

    /**
     * The repository result is passed through unchanged, so callers must handle null.
     */
    suspend operator fun invoke(): Location? = model.repos.getLocation()
}
