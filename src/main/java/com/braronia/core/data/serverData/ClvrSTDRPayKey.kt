/*
 * Key record read from JSON by Gson: id, prefix, exponent and modulus, all strings.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

class ClvrSTDRPayKey {
    companion object{
        const val ID="id"
        const val PREFIX="prefix"
        const val EXPONENT="exponent"
        const val MODULUS="modulus"
    }
    /**
     * The setters are private, so only Gson fills these fields, and a missing key stays null.
     */
    @SerializedName(ID)
    var id: String? = null
        private set
    @SerializedName(PREFIX)
    var prefix: String? = null
        private set
    @SerializedName(EXPONENT)
    var exponent: String? = null
        private set
    @SerializedName(MODULUS)
    var modulus: String? = null
        private set
}
