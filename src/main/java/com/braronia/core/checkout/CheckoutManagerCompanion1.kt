package com.braronia.core.checkout

import android.content.Context

/**
 * Lets callers create a CheckoutManager from a Context through a plain function value.
 */
internal object CheckoutManagerCompanion1 : (Context) -> CheckoutManager {
        override fun invoke(context: Context): CheckoutManager {
            return CheckoutManager(context)
        }
    }
