/*
 * Holds the quantity settings of a modifier group as parsed by Gson; a key missing from the JSON
 * leaves its default here, since Gson builds the object through its no-argument constructor.
 */
package com.braronia.core.models

import com.google.gson.annotations.SerializedName

class MGrpSettings {

    @SerializedName(QTY_FOR_ALL)
    var qtyForAll = true

    @SerializedName(QTY_FOR_ZERO_PRICE)
    var qtyForZeroPrice = false

    override fun toString(): String {
        return "qtyForAll $qtyForAll qtyForZeroPrice $qtyForZeroPrice"
    }

    companion object {
        const val QTY_FOR_ALL = "qtyForAll"
        const val QTY_FOR_ZERO_PRICE = "qtyForZeroPrice"
    }
}
