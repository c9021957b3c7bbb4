/*
 * Carries three nullable strings, uuid, to and message, as a Parcelable so they can travel inside
 * Intents or Bundles; the parcel constructor and writeToParcel form a matched pair over the same
 * fields.
 */
package com.braronia.app.notification

import android.os.Parcel
import android.os.Parcelable

class DataBody() : Parcelable {

    var uuid:String? = null
    var to: String? = null
    var message: String? = null

    /**
     * Reads must follow exactly the order writeToParcel writes (uuid, to, message); reordering
     * either side silently moves values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        uuid = parcel.readString()
        to = parcel.readString()
        message = parcel.readString()
    }

    companion object {

        const val SEND_SMS = "sendsms"
        const val NEW_ORDER = "neworder"
        const val DELETE_ORDER = "deleteorder"

        @JvmField
        val CREATOR = object : Parcelable.Creator<DataBody> {
            override fun createFromParcel(parcel: Parcel): DataBody {
                return DataBody(parcel)
            }

            override fun newArray(size: Int): Array<DataBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(to)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }
}
