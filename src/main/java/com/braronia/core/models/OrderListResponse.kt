/*
 * Wraps one page of orders from the server, together with the total order count and the current
 * page number.
 */
package com.braronia.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.braronia.core.data.serverData.BaseResponse

class OrderListResponse : BaseResponse() {

    @SerializedName("orders")
    var orders: ArrayList<FullOrder>? = null

    @SerializedName("total_orders")
    var ordersCount: Int = 0

    @SerializedName("current_page")
    var page: Int = 0

    /**
     * Writes only a marker int, not orders, count or page, so an instance passed through a Parcel
     * comes back with default values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        const val ORDERS = "orders"
        const val TOTAL_ORDERS = "total_orders"
        const val CURRENT_PAGE = "current_page"

        @JvmField
        val CREATOR: Parcelable.Creator<OrderListResponse?> = object : Parcelable.Creator<OrderListResponse?> {
            override fun createFromParcel(parcel: Parcel): OrderListResponse {
                parcel.readInt()
                return OrderListResponse()
            }

            override fun newArray(size: Int): Array<OrderListResponse?> {
                return arrayOfNulls(size)
            }
        }

    }
}
