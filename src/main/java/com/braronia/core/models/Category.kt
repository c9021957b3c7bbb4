/*
 * Models a menu category that serves as a Room entity, a Gson-mapped JSON object and a Parcelable.
 * Every constructor parameter has a default, so Room and Gson can build instances without
 * arguments. The creator rebuilds an instance from a parcel through that same constructor, so
 * writeToParcel and createFromParcel must handle the same fields in the same sequence.
 */
package com.braronia.core.models

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName

/**
 * Room stores description under the column desc and locationId under location_uuid; the database
 * fills sort_order with 0 when an insert leaves it out.
 */
@Entity(tableName = SooDatabase.TABLE_CATEGORIES)
open class Category constructor(@PrimaryKey @SerializedName(UUID) var uuid: String = "",
                                @SerializedName(NAME) var name: String? = null,
                                @SerializedName(ALTERNATE_NAME) var alternateName: String? = null,
                                @ColumnInfo(name = "desc") @SerializedName(DESCRIPTION) var description: String? = null,
                                @SerializedName(IMAGE_URL) var imgUrl: String? = null,
                                @SerializedName(CUSTOM_HOURS) var customHours: String? = null,
                                @SerializedName(AVAILABLE) var available: Boolean = true,
                                @ColumnInfo(name = "location_uuid") @SerializedName(LOCATION_ID) var locationId: String = "",
                                @ColumnInfo(name = SORT_ORDER, defaultValue = "0") @SerializedName(SORT_ORDER) var sortOrder: Int? = 0) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(uuid)
            writeString(name)
            writeString(alternateName)
            writeString(description)
            writeString(imgUrl)
            writeString(customHours)
            // Booleans go out as 1 or 0 and come back true for any non-zero int.
            writeInt(if (available) 1 else 0)
            writeString(locationId)
            // A presence flag precedes the sort order value
            val order = sortOrder
            // Example: sortOrder 5 writes 1 then 5, while null writes only 0, so the reader
            // consumes a second int only after seeing a non-zero flag.
            if (order == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(order)
            }
        }
    }

    companion object {

        const val UUID = "uuid"
        const val CLMN_UUID = "categoryId"
        const val NAME = "name"
        const val ALTERNATE_NAME = "alternate_name"
        const val DESCRIPTION = "description"
        const val IMAGE_URL = "image_url"
        const val CUSTOM_HOURS = "custoum_hours"
        const val AVAILABLE = "available"
        const val LOCATION_ID = "locationId"
        const val SORT_ORDER = "sort_order"

        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            // Kotlin evaluates named arguments in the order they are written, so these reads
            // follow the write order above. uuid and locationId are non-null properties written as
            // such, which the !! reads rely on.
            override fun createFromParcel(source: Parcel): Category = Category(
                    uuid = source.readString()!!,
                    name = source.readString(),
                    alternateName = source.readString(),
                    description = source.readString(),
                    imgUrl = source.readString(),
                    customHours = source.readString(),
                    available = source.readInt() != 0,
                    locationId = source.readString()!!,
                    sortOrder = if (source.readInt() != 0) source.readInt() else null
            )

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }
}
