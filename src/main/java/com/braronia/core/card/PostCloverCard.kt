package com.braronia.core.card

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each field by its SerializedName key. A field the response lacks stays null.
 */
class PostCloverCard {

    /**
     * Error details
     */
    @SerializedName(ERROR)
    var error: Error? = null

    /**
     * Token ID
     */
    @SerializedName(ID)
    var id: String? = null

    /**
     * Credit card details
     */
    @SerializedName(CARD)
    var card: CloverCard? = null

    /**
     * Error message
     */
    @SerializedName(MSG)
    var message: String? = null

    /**
     * The error the token service answers with.
     */
    class Error {
        @SerializedName(MSG)
        var message: String? = null
    }

    companion object {

        /**
         * The token ID
         */
        const val ID = "id"

        /**
         * Error details
         */
        const val ERROR = "error"

        /**
         * Error message
         */
        const val MSG = "message"

        /**
         * Credit card
         */
        const val CARD = "card"
    }

}
