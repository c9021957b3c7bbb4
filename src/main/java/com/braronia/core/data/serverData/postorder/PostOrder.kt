/*
 * Gathers everything Gson serializes for an order post: the cart, customer, amounts, payment and
 * pickup details, card data, meta entries, coupon and points. The Long amounts start at zero, so
 * any amount that is not set is sent as 0 rather than left out. Null objects and strings follow
 * the null handling of the Gson instance in use.
 */
package com.braronia.core.data.serverData.postorder

import com.google.gson.annotations.SerializedName
import com.braronia.core.card.AppCreditCard
import com.braronia.core.models.Customer

import java.util.ArrayList

class PostOrder {
    @SerializedName(CART)
    var cart: PostCart? = null
    @SerializedName(CUSTOMER)
    var customer: Customer? = null
    @SerializedName(AMOUNT) var amount: Long = 0
    @SerializedName(ORDER_TYPE) var orderTypeId: String? = null
    @SerializedName(PAYMENT_METHOD)
    var paymentMethod: String? = null
    @SerializedName(CHANNEL)
    var channel: String? = null
    @SerializedName(SPECIAL_INSTRUCTIONS)
    var instructions: String? = null
    @SerializedName(SERVICE_FEE) var serviceFee: Long = 0
    @SerializedName(TAX_AMOUNT) var taxAmount: Long = 0
    @SerializedName(TIP_AMOUNT) var tipAmount: Long = 0
    @SerializedName(DELIVERY_AMOUNT) var deliveryAmount: Long = 0

    @SerializedName(PICKUP_DAY) var pickupDay: String? = null
    @SerializedName(PICKUP_HOUR) var pickupHour: String? = null
    @SerializedName(CARD) var card: AppCreditCard? = null
    /**
     * Sent under the same "without_modifiers" key as PostCart's own flag, and the two values are
     * set independently.
     */
    @SerializedName(WITHOUT_MODIFS) var withoutModifiers: Boolean = false
    @SerializedName(DEBUG) var debug: Boolean = false

    /**
     * token goes under "customer_token" and cardToken under "token". The constants, not the
     * property names, decide these keys.
     */
    @SerializedName(CUSTOMER_TOKEN) var token: String? = null
    @SerializedName(CARD_TOKEN) var cardToken: String? = null

    @SerializedName(META_INFO)
    var metaInfo: ArrayList<MetaEntity>? = null
    @SerializedName(COUPON)
    var postCoupon: PostCpn? = null
    /**
     * This is a nullable Int, so unlike the Long amounts it has no zero default and stays null
     * until it is set.
     */
    @SerializedName(USE_POINTS) var usePoints: Int? = null

    /**
     * Has no annotation, so Gson uses the property name "uuid", which is the same text as the UUID
     * constant.
     */
    var uuid: String? = null

    companion object {
        const val CART = "cart"
        const val CUSTOMER = "customer"
        const val AMOUNT = "amount"
        const val SERVICE_FEE = "service_fee"
        const val TAX_AMOUNT = "tax_amount"
        const val TIP_AMOUNT = "tip_amount"
        const val DELIVERY_AMOUNT = "delivery_amount"
        const val CHANNEL = "channel"
        const val SPECIAL_INSTRUCTIONS = "special_instructions"
        const val PICKUP_DAY = "pickup_day"
        const val PICKUP_HOUR = "pickup_hour"
        const val CARD = "card"
        const val DEBUG = "debug"
        const val ORDER_TYPE = "order_type"
        const val PAYMENT_METHOD = "payment_method"
        const val META_INFO = "metainfo"
        const val COUPON = "coupon"
        const val UUID = "uuid"
        const val USE_POINTS = "use_points"
        const val WITHOUT_MODIFS = "without_modifiers"
        const val CARD_TOKEN = "token"
        const val CUSTOMER_TOKEN = "customer_token"
    }
}
