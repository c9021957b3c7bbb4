/*
 * Extends User with an id, an address and a display string for that address, and travels as a
 * Parcelable. The two-argument constructor copies the profile fields from an existing user. It
 * then derives fullAddress from the given address through DisplayUtil.
 */
package com.braronia.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.braronia.core.util.DisplayUtil

class Customer : User, Parcelable {

    @SerializedName(ID) var id: String? = null

    @SerializedName(ADDRESS) var address: Address? = null

    @SerializedName(FULL_ADDRESS) var fullAddress: String? = null

    constructor() : super()

    constructor(user: User?, address: Address?) : this() {
        this.name = user?.name
        // Email falls back to an empty string when the user or its email is null; the other copied
        // fields may stay null.
        this.email = user?.email ?: ""
        this.emailVerified = user?.emailVerified
        this.phone = user?.phone
        this.phoneVerified = user?.phoneVerified
        this.fcmToken = user?.fcmToken
        this.fbid = user?.fbid
        this.address = address
        this.fullAddress = DisplayUtil.getAddressAsString(this.address)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Customer) return false

        // The address check uses Address.equals, so address ids and countries are ignored; id,
        // fullAddress, fcmToken and fbid play no part here.
        return (other.name == name && other.email == email && other.emailVerified == emailVerified
                && other.phone == phone && other.phoneVerified == phoneVerified && other.address == address)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(1)
        }
    }

    companion object {

        const val ID = "id"
        const val ADDRESS = "address"
        const val FULL_ADDRESS = "full_address"

        @JvmField
        val CREATOR: Parcelable.Creator<Customer> = object : Parcelable.Creator<Customer> {
            override fun createFromParcel(source: Parcel): Customer {
                source.readInt()
                return Customer()
            }
            override fun newArray(size: Int): Array<Customer?> = arrayOfNulls(size)
        }
    }
}
