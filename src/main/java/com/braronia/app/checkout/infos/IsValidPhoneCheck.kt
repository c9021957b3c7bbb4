package com.braronia.app.checkout.infos

import com.braronia.core.util.ValidateUtil

/**
 * Validates if a phone number meets format criteria.
 */
internal class IsValidPhoneCheck(private val model: InfosViewModel) {

    /**
     * Throws NullPointerException if no phone is set, rather than returning false.
     */
    suspend operator fun invoke(): Boolean =
        ValidateUtil.isPhoneValid(model.app, model.phone!!)
}
