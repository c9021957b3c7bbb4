/*
 * Always returns the US dollar Currency, whichever branch runs.
 */
package com.braronia.app.util

import java.util.Currency

object MoneyUtils {

    fun getCurrency(): Currency {

        return try {
            Currency.getInstance("USD")
        } catch (ex: Exception) {
            Currency.getInstance("USD")
        }
    }
}
