package com.braronia.core.card

import com.google.gson.annotations.SerializedName

/**
 * Field names follow snake_case JSON keys such as exp_month and address_zip, unlike AppCreditCard.
 * Expiry is kept as text here.
 */
class CloverCard {

    /**
     * Credit card number
     */
    @SerializedName(NUMBER)
    var number: String? = null

    /**
     * Credit card expiration year
     */
    @SerializedName(EXP_YEAR)
    var expYear: String? = null

    /**
     * Credit card expiration month
     */
    @SerializedName(EXP_MONTH)
    var expMonth: String? = null

    /**
     * ZIP code associated with cardholder
     */
    @SerializedName(ZIP)
    var zip: String? = null

    /**
     * Credit card CVV code
     */
    @SerializedName(CVV)
    var cvv: String? = null

    constructor() {

    }

    /**
     * number and cvv are left out of this string.
     */
    override fun toString(): String {
        return ("CloverCard{" +
                ", expYear='" + expYear + '\'' +
                ", expMonth='" + expMonth + '\'' +
                ", zip='" + zip + '\'' +
                '}')
    }

    companion object {
        /**
         * POJO that describes a credit card to be processed
         *
         * Credit card number
         */
        const val NUMBER = "number"

        /**
         * Credit card expiration month
         */
        const val EXP_MONTH = "exp_month"

        /**
         * Credit card expiration year
         */
        const val EXP_YEAR = "exp_year"

        /**
         * Credit card CVV code
         */
        const val CVV = "cvv"

        /**
         * ZIP code associated with cardholder
         */
        const val ZIP = "address_zip"
    }


}
