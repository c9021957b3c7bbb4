/*
 * Models a phone verification reply as a BaseResponse that adds a code and a nested BaseResponse
 * read under "result".
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

class VerifyPhoneResponse : BaseResponse() {

    @SerializedName(RESULT)
    var result: BaseResponse? = null

    @SerializedName(CODE)
    var code: String? = null

    override fun toString(): String {
        // STATUS is used here only as a label for the inherited status; no field in this class is
        // annotated with it.
        return "VerifyPhoneResponse: $STATUS $status $CODE $code $result"
    }

    companion object {
        const val STATUS = "status"
        const val CODE = "code"
        const val RESULT = "result"
    }
}
