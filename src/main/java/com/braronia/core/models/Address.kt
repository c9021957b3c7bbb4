/*
 * Describes a postal address that Room stores in the addresses table and Gson maps from JSON keys
 * named by the companion constants. Equality rests on the street, city, state, zip and coordinate
 * fields only. Two copies with different ids, countries, customers or creation times therefore
 * still match. Parceling carries a single int marker, which the creator reads back before
 * returning a new Address.
 */
package com.braronia.core.models

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName

@Entity(tableName = SooDatabase.TABLE_ADDRESSES)
class Address : Parcelable {

    @PrimaryKey
    @SerializedName(ID) var id = ""

    @SerializedName(LINE2) var line2: String? = null

    @SerializedName(CITY) var city: String? = null

    @SerializedName(STATE) var state: String? = null

    @SerializedName(ZIP_CODE) var zipCode: String? = null

    @SerializedName(LAT) var lat: String? = null

    @SerializedName(LNG) var lng: String? = null

    @SerializedName(ADDRESS) var address: String? = null

    @SerializedName(COUNTRY) var country: String? = null

    @SerializedName(CUSTOMER_ID) var customerId: String? = null

    /**
     * When this copy was made; the stored addresses are listed oldest first by it.
     */
    var createdAt: Long = System.currentTimeMillis()

    constructor()

    override fun toString(): String {
        // Labels each value with its JSON key, e.g. "address 1 Main St line2 null city Austin
        // ..."; null fields print as null.
        return "${ADDRESS} ${address} ${LINE2} ${line2} ${CITY} ${city} ${STATE} ${state} zipCode ${zipCode} ${LAT} ${lat} ${LNG} ${lng}"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Address) return false
        return (other.address == address && other.line2 == line2 && other.city == city
                && other.state == state && other.zipCode == zipCode && other.lat == lat && other.lng == lng)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The creator below reads exactly this one int, so any field added here must also be read
     * there, in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(1)
        }
    }

    companion object {

        const val ID = "id"
        const val LINE2 = "line2"
        const val CITY = "city"
        const val STATE = "state"
        const val ZIP_CODE = "zipcode"
        const val LAT = "lat"
        const val LNG = "lng"
        const val ADDRESS = "address"
        const val COUNTRY = "country"
        const val CUSTOMER_ID = "customer_id"
        const val IS_DEFAULT = "isdefault"
        const val CLMN_IS_DEFAULT = "default"

        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(source: Parcel): Address {
                source.readInt()
                return Address()
            }
            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}
