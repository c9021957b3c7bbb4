/*
 * Gson request body for a profile update; name, email and phone are non-null and all required.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

class ChangeProfileBody(
    @SerializedName(NAME)
    var name: String,
    @SerializedName(EMAIL)
    var email: String,
    @SerializedName(PHONE)
    var phone: String
){
    companion object{
        const val NAME="name"
        const val EMAIL="email"
        const val PHONE="phone"
    }
}
