/*
 * The request body for a reset by email, serialized by Gson under the email key.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

data class ResetBody(@SerializedName(EMAIL) var email: String? = null) {

    override fun toString(): String {
        return "ResetBody:  email $email"
    }

    companion object {
        const val EMAIL = "email"
    }
}
