package com.braronia.core.models

import com.braronia.core.data.serverData.postorder.PostBase
import com.google.gson.annotations.SerializedName

/**
 * A tax rate as it is sent with an order line.
 */
class PostTaxRate {

    @SerializedName(PostBase.ID)
    var id: String? = null

    @SerializedName(TaxRate.NAME)
    var name: String? = null

    @SerializedName(TaxRate.RATE)
    var rate: Long = 0
}
