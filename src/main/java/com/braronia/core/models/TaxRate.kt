package com.braronia.core.models

import com.google.gson.annotations.SerializedName

/**
 * A tax on an item. rate is on a 10,000,000 scale ("875000" is 8.75%); value is worked out by the
 * cart.
 */
class TaxRate {

    @SerializedName(value = UUID, alternate = ["id"])
    var uuid: String? = null

    @SerializedName(NAME)
    var name: String? = null

    @SerializedName(RATE)
    var rate: String? = null

    var value: Long = 0

    companion object {
        const val UUID = "uuid"
        const val NAME = "name"
        const val RATE = "rate"
    }
}
