/*
 * Describes a guest order as both a Room row in the guest orders table, keyed by orderId, and a
 * Gson-mapped JSON object whose keys come from the companion constants. Its toString prints all
 * three fields for logging.
 */
package com.braronia.core.models

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName

@Entity(tableName = SooDatabase.TABLE_GUEST_ORDERS)
class GuestOrder : Parcelable {

    /**
     * Primary key; the empty-string default keeps the column non-null before a value is assigned,
     * and the JSON key is "id", not "orderId".
     */
    @PrimaryKey
    @SerializedName(ORDER_ID)
    var orderId: String = ""

    @SerializedName(CREATED_TIME)
    var createdTime: Long? = null

    @SerializedName(TOTAL)
    var total: Long? = null

    override fun toString(): String {
        return "orderId $orderId createdTime $createdTime total $total"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        const val ORDER_ID = "id"
        const val CREATED_TIME = "createdTime"
        const val TOTAL = "total"
        @JvmField
        val CREATOR: Parcelable.Creator<GuestOrder> = object : Parcelable.Creator<GuestOrder> {
            override fun createFromParcel(parcel: Parcel): GuestOrder {
                parcel.readInt()
                return GuestOrder()
            }

            override fun newArray(size: Int): Array<GuestOrder?> = arrayOfNulls(size)
        }
    }
}
