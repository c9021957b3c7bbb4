/*
 * Defines a catalog item that Room stores in the items table and Gson reads from JSON, with the
 * companion constants naming the JSON keys. ItemWithModifiers embeds it and links it to modifier
 * groups through its uuid column. The class is open so other types can extend it.
 */
package com.braronia.core.models

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName

@Entity(tableName = SooDatabase.TABLE_ITEMS)
open class Item : Parcelable {

    @PrimaryKey
    @SerializedName(UUID)
    var uuid: String = ""

    @SerializedName(SORT_ORDER)
    var sortOrder: Int? = 0

    @SerializedName(NAME)
    var name: String? = null

    @SerializedName(ALTERNATE_NAME)
    var alternateName: String? = null

    /**
     * Stored under column "desc" while the JSON key is "description", so queries must use the
     * column name, not the JSON one.
     */
    @ColumnInfo(name = "desc")
    @SerializedName(DESCRIPTION)
    var description: String? = null

    /**
     * Price is kept as text in column "priceAmount", so any arithmetic needs parsing first.
     */
    @ColumnInfo(name = "priceAmount")
    @SerializedName(PRICE)
    var price: String? = null

    @SerializedName(PRICE_TYPE)
    var priceType: String? = null

    @SerializedName(UNIT_NAME)
    var unitName: String? = null

    @SerializedName(IMAGE)
    var image: Image? = null

    @SerializedName(HAS_MODIFIERS)
    var hasModifiers: Boolean? = false

    @SerializedName(STOCK_COUNT)
    var stockCount: String? = null

    /**
     * The stock states are named in lowercase, so any lookup by name, such as valueOf, must use
     * these exact spellings.
     */
    enum class StockStatus {
        tracking_stock,
        not_tracking_stock,
        out_of_stock
    }

    /**
     * Neither field has a SerializedName, so Gson matches them by property name, "favorite" and
     * "inMostPurchased".
     */
    var favorite: Boolean? = null
    var inMostPurchased: Boolean? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        const val UUID = "uuid"
        const val SORT_ORDER = "sort_order"
        const val NAME = "name"
        const val ALTERNATE_NAME = "alternate_name"
        const val DESCRIPTION = "description"
        const val CATEGORY_UUID = "category_uuid"
        const val PRICE = "price"
        const val PRICE_TYPE = "price_type"
        const val UNIT_NAME = "unit_name"
        const val IMAGE = "image"
        const val STOCK_COUNT = "stockCount"
        const val FAVORITE = "favorite"
        const val IN_MOST_PURCHASED = "in_most_purchased"
        const val CLMN_UUID = "itemId"
        const val HAS_MODIFIERS = "has_modifiers"

        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                parcel.readInt()
                return Item()
            }

            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }
    }
}
