/*
 * Server reply that adds a list of addresses to the inherited status and message.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName
import com.braronia.core.models.Address

class AddressesResponse : BaseResponse() {
    companion object{
        const val ADDRESSES="addresses"
    }
    /**
     * Gson leaves this null when the reply has no addresses key.
     */
    @SerializedName(ADDRESSES)
    var addresses: ArrayList<Address>? = null
}
