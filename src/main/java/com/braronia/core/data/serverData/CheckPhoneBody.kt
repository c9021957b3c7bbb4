/*
 * Gson request body holding one phone number, left out of the JSON by default while null.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

data class CheckPhoneBody (
    @SerializedName(PHONE)
    var phone: String? = null
){
    companion object{
        const val PHONE="phone"
    }

    override fun toString(): String {
        return "CheckPhoneBody:  phone $phone"
    }

}
