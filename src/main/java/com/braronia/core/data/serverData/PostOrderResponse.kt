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
     * Only a placeholder int goes into the parcel. None of the fields above are written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        /**
         * The order id is read from the JSON key "id".
         */
        const val ORDER_ID = "id"
        const val CREATED_TIME = "createdTime"
        const val TOTAL = "total"
        const val STRIPE_PI = "stripe_pi"
        const val PAYMENT_LINK = "payment_link"
       @JvmField val CREATOR = object : Parcelable.Creator<PostOrderResponse> {
            // This reads exactly the one int written above, so the parcel position stays aligned.
            // The result is a fresh instance with every field null.
            override fun createFromParcel(parcel: Parcel): PostOrderResponse {
                parcel.readInt()
                return PostOrderResponse()
            }

            override fun newArray(size: Int): Array<PostOrderResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
