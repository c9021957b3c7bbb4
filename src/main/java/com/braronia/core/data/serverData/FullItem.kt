/*
 * Extends Item with images, tax rates, modifier groups and two more fields, qty and note, which
 * have no SerializedName and so are read under their own field names. copy serializes the item to
 * JSON and parses it back, so the new item's lists are separate objects from the original's.
 * Parcelling writes one int that CREATOR reads back.
 */
package com.braronia.core.data.serverData

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.braronia.core.models.Image
import com.braronia.core.models.Item
import com.braronia.core.models.TaxRate

class FullItem : Item(), Parcelable {
    companion object {

        const val IMAGES = "images"
        const val TAX_RATES = "tax_rates"
        const val MODIFIER_GROUPS = "modifier_groups"


        // Only a marker int is parcelled; a fresh empty instance is returned.
        @JvmField
        val CREATOR: Parcelable.Creator<FullItem> = object : Parcelable.Creator<FullItem> {
            override fun createFromParcel(parcel: Parcel): FullItem {
                parcel.readInt()
                return FullItem()
            }

            override fun newArray(size: Int): Array<FullItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    @SerializedName(IMAGES)
    var images: java.util.ArrayList<Image>? = null

    @SerializedName(TAX_RATES)
    var taxRates: java.util.ArrayList<TaxRate>? = null

    /**
     * Holds the full group type, so each group's modifiers list is parsed too.
     */
    @SerializedName(MODIFIER_GROUPS)
    var modifierGroups: java.util.ArrayList<FullModifierGroup>? = null

    /**
     * Stays 0 when the JSON has no qty key.
     */
    var qty: Int = 0

    var note: String? = null

    // Deep copy through a JSON round trip.
    fun copy(): FullItem {
        // Only what Gson serializes survives the round trip; transient fields, for example, come
        // back at their defaults.
        val gs = Gson()
        val jItem = gs.toJson(this)

        return gs.fromJson(jItem, FullItem::class.java)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }


}
