/*
 * Extends Order with its order lines and payments, read from the JSON keys items and payments,
 * which LINE_ITEMS and PAYMENTS also name.
 */
package com.braronia.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

// - Class to be used when entire order is needed along with order lines and payments
open class FullOrder : Order(), Parcelable {

    /**
     * Both lists start empty, so an order built without these keys still has lists to iterate.
     */
    @SerializedName("items") var orderLines: List<OrderLine> = ArrayList()

    @SerializedName("payments") var payments: List<Payment> = ArrayList()

    override fun describeContents(): Int = 0

    /**
     * Only a marker int goes out, and the creator reads it back before returning a new FullOrder.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(1)
        }
    }

    companion object {

        const val LINE_ITEMS = "items"
        const val PAYMENTS = "payments"

        @JvmField
        val CREATOR: Parcelable.Creator<FullOrder> = object : Parcelable.Creator<FullOrder> {
            override fun createFromParcel(source: Parcel): FullOrder {
                source.readInt()
                return FullOrder()
            }
            override fun newArray(size: Int): Array<FullOrder?> = arrayOfNulls(size)
        }
    }
}
