/*
 * Holds four nullable form and cash payment settings as strings read by Gson, plus an on/off
 * status enum.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

data class PaymentMethods(
    @SerializedName(CLOVER_FORM)
    val cloverForm: String?,
    @SerializedName(STANDARD_FORM)
    val standardForm: String?,
    @SerializedName(CASH_PICKUP)
    val cashPickup: String?,
    @SerializedName(CASH_DELIVERY)
    val cashDelivery: String?
) {

    companion object {
        const val CLOVER_FORM = "clover_form"
        const val STANDARD_FORM = "standard_form"
        const val CASH_PICKUP = "cash_pickup"
        const val CASH_DELIVERY = "cash_delivery"
    }

    /**
     * The constants are lowercase, so their names are exactly on and off.
     */
    enum class Status {
        on,
        off
    }
}
