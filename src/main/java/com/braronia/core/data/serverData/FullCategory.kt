/*
 * Extends Category with the list of items that Gson fills from the "items" key of a server
 * payload. writeToParcel writes one int and CREATOR reads that same int back, so the two must stay
 * paired to keep the parcel position aligned.
 */
package com.braronia.core.data.serverData

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.braronia.core.models.Category
import com.braronia.core.models.Item

class FullCategory : Category() {
    companion object {
        const val ITEMS = "items"

        // Only a marker int is parcelled; a fresh empty instance is returned.
        @JvmField
        val CREATOR: Parcelable.Creator<FullCategory> = object : Parcelable.Creator<FullCategory> {
            override fun createFromParcel(parcel: Parcel): FullCategory {
                parcel.readInt()
                return FullCategory()
            }

            override fun newArray(size: Int): Array<FullCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Stays null when the key is missing from the JSON.
     */
    @SerializedName(ITEMS)
    var items: java.util.ArrayList<Item>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }


}
