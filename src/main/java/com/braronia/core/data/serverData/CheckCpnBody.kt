/*
 * Gson request body holding one coupon code, which Gson omits by default when null.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

data class CheckCpnBody (
    @SerializedName(CODE)
    var code: String? = null
){
    companion object{
        const val CODE="code"
    }

    override fun toString(): String {
        return "CheckCpnBody:  code $code"
    }

}
