/*
 * Outcome of an order type check: Success holds the OrderType, and the other four cases each carry
 * optional error text. Because the hierarchy is sealed, a when over it can cover every case.
 */
package com.braronia.core.checkout.ordertype

import com.braronia.core.data.serverData.OrderType

sealed class OrderTypeResult {
    data class Success(val orderType: OrderType? = null): OrderTypeResult()
    data class Error(val error: String? = null): OrderTypeResult()
    data class Unavailable(val error: String? = null): OrderTypeResult()
    data class MinNotMet(val error: String? = null): OrderTypeResult()
    data class MaxReached(val error: String? = null): OrderTypeResult()

    override fun toString(): String {
        /**
         * This when has no else branch because the class is sealed, so adding a subclass requires
         * a new branch here. For example, Unavailable("closed") prints "Unavailable [closed]".
         */
        return when (this) {
            is Success -> "Success[data=$orderType]"

            is Error -> "Error[$error]"
            is Unavailable -> "Unavailable [$error]"
            is MinNotMet -> "MinNotMet [$error]"
            is MaxReached -> "MaxReached [$error]"
        }
    }
}
