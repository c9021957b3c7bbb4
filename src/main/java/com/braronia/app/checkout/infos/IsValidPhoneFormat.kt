package com.braronia.app.checkout.infos

import com.braronia.core.util.ValidateUtil

/**
 * Returns the entered phone number in its full format.
 */
internal class IsValidPhoneFormat(private val model: InfosViewModel) {

    /**
     * Throws NullPointerException if no phone is set; the result may be null.
     */
    suspend operator fun invoke(): String? =
        ValidateUtil.fullFormatPhone(model.app, model.phone!!)
}
