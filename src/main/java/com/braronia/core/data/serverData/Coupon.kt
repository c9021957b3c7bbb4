package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

/**
 * A coupon as the server validates it. value is dollars for an amount coupon and a percent for
 * a percentage coupon; minAmount is the subtotal in dollars it needs.
 */
class Coupon {

    @SerializedName(CODE)
    var code: String? = null

    @SerializedName(NAME)
    var name: String? = null

    @SerializedName(TYPE)
    var type: String? = null

    @SerializedName(VALUE)
    var value: String? = null

    @SerializedName(value = MIN_AMOUNT, alternate = ["min_amount"])
    var minAmount: String? = null

    enum class Type {
        amount,
        percentage
    }

    companion object {
        const val CODE = "code"
        const val NAME = "name"
        const val TYPE = "type"
        const val VALUE = "value"
        const val MIN_AMOUNT = "minAmount"
    }
}
