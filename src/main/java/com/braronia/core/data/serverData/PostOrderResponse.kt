/*
 * Carries the server's reply to a posted order, adding an order id, creation time, total,
 * stripe_pi value and payment link to the status data from BaseResponse. Gson fills the fields by
 * the companion's keys. Being Parcelable, it can pass between Android components. writeToParcel
 * and CREATOR must write and read the same values in the same order.
 */
package com.braronia.core.data.serverData

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

 class PostOrderResponse : BaseResponse(), Parcelable {

     @SerializedName(ORDER_ID)
     var orderId: String? = null

     @SerializedName(CREATED_TIME)
     var createdTime: Long? = null

     @SerializedName(TOTAL)
     var total: Long? = null

     @SerializedName(STRIPE_PI)
     var stripePi: String? = null

     @SerializedName(PAYMENT_LINK)
     var paymentLink: String? = null

    override fun toString(): String {
        return "orderId $orderId createdTime $createdTime total $total " +
                "stripePi $stripePi paymentLink $paymentLink"
    }

    /**
     * The base's marker, status and message go into the parcel, then the fields above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(orderId)
        // writeValue is used rather than writeLong because a null Long must come back as null, and
        // writeValue tags the value's type ahead of it.
        parcel.writeValue(createdTime)
        parcel.writeValue(total)
        parcel.writeString(stripePi)
        parcel.writeString(paymentLink)
    }

    companion object {
        /**
         * The order id arrives under the plain JSON key id.
         */
        const val ORDER_ID = "id"
        const val CREATED_TIME = "createdTime"
        const val TOTAL = "total"
        const val STRIPE_PI = "stripe_pi"
        const val PAYMENT_LINK = "payment_link"
       @JvmField val CREATOR = object : Parcelable.Creator<PostOrderResponse> {
            // This reads the values in the order written above, so the parcel position stays
            // aligned.
            override fun createFromParcel(parcel: Parcel): PostOrderResponse {
                return PostOrderResponse().apply {
                    // readStatus runs first to match super.writeToParcel at the head of the
                    // parcel, since any other order would put every later read on the wrong value.
                    readStatus(parcel)
                    orderId = parcel.readString()
                    // readValue(null) returns the boxed Long or null as tagged by writeValue, and
                    // a null class loader is enough because no custom class is read.
                    createdTime = parcel.readValue(null) as Long?
                    total = parcel.readValue(null) as Long?
                    stripePi = parcel.readString()
                    paymentLink = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<PostOrderResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
