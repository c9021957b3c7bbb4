package com.braronia.core.data.serverData

import com.braronia.core.models.User
import com.google.gson.annotations.SerializedName

/**
 * Answer to login and sign-up: the customer token and the customer.
 */
class LoginResponse : BaseResponse() {
    companion object {
        const val TOKEN = "token"
        const val USER = "user"
    }

    @SerializedName(TOKEN)
    var token: String? = null

    @SerializedName(USER)
    var user: User? = null
}
