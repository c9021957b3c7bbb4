/*
 * A named service fee whose amount and type come from the server as strings.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

data class ServicesFee(
    @SerializedName(NAME)
    val name: String?,
    @SerializedName(AMOUNT)
    val amount: String?,
    @SerializedName(TYPE)
    val type: String?,
    var calculatedValue: Long = 0
) {

    /**
     * calculatedValue has no key here, and it starts at zero.
     */
    companion object {
        const val NAME = "name"
        const val AMOUNT = "amount"
        const val TYPE = "type"
    }

    /**
     * The lowercase names amount and percent mark how the fee amount is read.
     */
    enum class Type {
        amount,
        percent
    }
}
