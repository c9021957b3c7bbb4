package com.braronia.app.checkout.infos

import com.braronia.core.user.BaseResult

/**
 * Checks whether the user data and the selected address are valid.
 */
internal class OnNextClickResult(private val model: InfosViewModel) {

    /**
     * With no selected address, null is passed and the validator decides the outcome.
     */
    suspend operator fun invoke(): BaseResult<Boolean> =
        model.checkoutManager.isUserDataValid(
            model.getUser(),
            model._address.value?.data?.second
        )
}
