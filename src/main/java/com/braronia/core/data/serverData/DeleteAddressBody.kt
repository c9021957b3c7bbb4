/*
 * Request body that sends one address id under the JSON key address_id.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

class DeleteAddressBody(@SerializedName(ID) var id: String) {
    companion object{
        const val ID="address_id"
    }
}
