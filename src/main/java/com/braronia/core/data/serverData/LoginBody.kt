package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

/**
 * The login request: the customer's e-mail and password.
 */
class LoginBody(
    @SerializedName(SignUpBody.EMAIL) var email: String,
    @SerializedName(SignUpBody.PASSWORD) var password: String
)
