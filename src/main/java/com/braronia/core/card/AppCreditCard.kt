package com.braronia.core.card

import com.google.gson.annotations.SerializedName

class AppCreditCard {
    /**
     * The name of the card holder (e.g., John Doe)
     */
    @SerializedName(HOLDER)
    var holder: String? = null

    /**
     * Credit card first 6 digits
     */
    @SerializedName(FIRST_6)
    var first6: String? = null

    /**
     * Credit card expiration year
     */
    @SerializedName(EXP_YEAR)
    var expYear: Int = 0

    @SerializedName(CARD_ENCRYPTED)
    var cardEncrypted: String? = null

    /**
     * Credit card last four
     */
    @SerializedName(LAST_4)
    var last4: String? = null

    /**
     * Credit card expiration month
     */
    @SerializedName(EXP_MONTH)
    var expMonth: Int = 0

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
     * cardNumber must have at least 6 characters, or substring throws. A 16-digit number gives
     * first6 from characters 0 to 5 and last4 from characters 12 to 15.
     */
    fun creditCard(cardNumber: String?, expDate: String?, securityCode: String?, zipCode: String?){
        first6 = cardNumber?.substring(0, 6)
        last4 = cardNumber?.substring(cardNumber.length - 4, cardNumber.length)
        val date: List<String>? = expDate?.split("/")
        // expDate is split on "/". The part before the slash becomes expMonth and the part after
        // it becomes expYear, as ints, so "07" becomes 7. The 0 fallback applies only when expDate
        // is null. With no slash, get(1) throws, and non-numeric parts make toInt throw.
        expMonth = date?.get(0).let {
            it?.toInt()
        } ?: 0
        expYear = date?.get(1).let {
            it?.toInt()
        } ?: 0
        cvv = securityCode
        zip = zipCode
        // cardEncrypted receives cardNumber unchanged.
        cardEncrypted = cardNumber
    }


    override fun toString(): String {
        return ("CreditCard{" +
                "first6='" + first6 + '\'' +
                ", last4='" + last4 + '\'' +
                ", expYear='" + expYear + '\'' +
                ", expMonth='" + expMonth + '\'' +
                ", zip='" + zip + '\'' +
                '}')
    }

    companion object {
        /**
         * POJO that describes a credit card to be processed
         *
         * The name of the card holder (e.g., John Doe)
         */
        const val HOLDER = "holder"
        /**
         * Card number encrypted
         */
        const val CARD_ENCRYPTED = "cardEncrypted"
        /**
         * Credit card first 6 digits
         */
        const val FIRST_6 = "first6"
        /**
         * Credit card last four
         */
        const val LAST_4 = "last4"
        /**
         * Credit card expiration month
         */
        const val EXP_MONTH = "expMonth"
        /**
         * Credit card expiration year
         */
        const val EXP_YEAR = "expYear"
        /**
         * Credit card CVV code
         */
        const val CVV = "cvv"
        /**
         * ZIP code associated with cardholder
         */
        const val ZIP = "zip"
    }
}
