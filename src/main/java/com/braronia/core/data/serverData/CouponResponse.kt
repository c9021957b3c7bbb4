/*
 * Server reply that adds a coupon, null when absent, to the inherited status and message.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

class CouponResponse : BaseResponse(){
    companion object{
        const val COUPON="coupon"
    }
    @SerializedName(COUPON)
    var coupon: Coupon? = null
}
