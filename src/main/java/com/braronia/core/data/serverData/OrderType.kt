/*
 * Holds one order type as Gson reads it from the server, with each JSON key taken from a companion
 * constant. The selected flag has no @SerializedName, so Gson uses its field name. Its default of
 * false also covers a UI state that the server does not send.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

data class OrderType(
    @SerializedName(UUID)
    var uuid: String?,
    @SerializedName(NAME)
    var name: String?,
    @SerializedName(UNAVAILABLE_MSG)
    var unavailableMessage: String?,
    @SerializedName(TAXABLE)
    var taxable: Boolean,
    @SerializedName(IS_DELIVERY)
    var isDelivery: Boolean,
    @SerializedName(USE_COUPONS)
    var useCoupons: Boolean,
    @SerializedName(ALLOW_SC_ORDER)
    var allowScOrder: Boolean,
    @SerializedName(MIN_AMOUNT)
    var minAmount: Double,
    @SerializedName(MAX_AMOUNT)
    var maxAmount: Double,
    @SerializedName(AVAILABLE)
    var available: Boolean,
    var selected: Boolean = false
) {
    /**
     * The key strings sit here so that the annotations and any other code share one spelling for
     * each JSON name.
     */
    companion object {
        const val UUID = "uuid"
        const val NAME = "name"
        const val UNAVAILABLE_MSG = "unavailable_message"
        const val TAXABLE = "taxable"
        const val IS_DELIVERY = "is_delivery"
        const val USE_COUPONS = "use_coupons"
        const val ALLOW_SC_ORDER = "allow_sc_order"
        /**
         * Unlike the snake_case keys around them, both amount keys are camelCase, so the JSON must
         * spell them exactly this way.
         */
        const val MIN_AMOUNT = "minAmount"
        const val MAX_AMOUNT = "maxAmount"
        const val AVAILABLE = "available"
    }
}
