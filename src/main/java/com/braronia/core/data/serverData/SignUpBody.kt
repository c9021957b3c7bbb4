/*
 * The request body for signing up, with its JSON keys fixed by the companion constants. Phone is
 * the only optional field.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

class SignUpBody(
    @SerializedName(NAME) var name: String,
    @SerializedName(EMAIL) var email: String,
    @SerializedName(PHONE) var phone: String? = null,
    @SerializedName(PASSWORD) var password: String
) {

    companion object {
        /**
         * The name field goes out under the key full_name, not name.
         */
        const val NAME = "full_name"
        const val EMAIL = "email"
        const val PHONE = "phone"
        const val PASSWORD = "password"
    }
}
