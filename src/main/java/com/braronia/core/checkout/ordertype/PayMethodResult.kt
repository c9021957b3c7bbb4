/*
 * Models the outcome of resolving a payment method as a closed set of cases: success or a further
 * request (card, phone verification, RequestClover), each with an optional PayMethod, or an error
 * with an optional message.
 */
package com.braronia.core.checkout.ordertype

import com.braronia.core.PayMethod

public sealed class PayMethodResult {
    public data class Success(val method: PayMethod? = null) : PayMethodResult()
    public data class Error(val error: String? = null) : PayMethodResult()

    public data class RequestCard(val method: PayMethod? = null) : PayMethodResult()
    public data class RequestPhoneVerify(val method: PayMethod? = null) : PayMethodResult()
    public data class RequestClover(val method: PayMethod? = null) : PayMethodResult()

    /**
     * This when has no else branch, so adding a subclass fails to compile until it gets a branch
     * here.
     */
    override fun toString(): String = when(this) {
        is Success -> "Success[data=$method]"
        is Error -> "Error[${error}]"

        is RequestCard -> "RequestCard [$method]"
        is RequestPhoneVerify -> "RequestPhoneVerify [$method]"
        is RequestClover -> "RequestClover [$method]"
    }
}
