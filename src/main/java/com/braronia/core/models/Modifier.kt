/*
 * Defines a modifier option that Room stores in the modifiers table and Gson reads from JSON. Its
 * groupId lives in column modifierGroupId, the same name ModifierGroup uses for its key, and that
 * shared name is how ModifierGroupWithModifiers gathers a group's modifiers.
 */
package com.braronia.core.models

import com.google.gson.Gson
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName

@Entity(tableName = SooDatabase.TABLE_MODIFIERS)
class Modifier {

    @PrimaryKey
    @SerializedName(UUID)
    var uuid: String = ""

    @ColumnInfo(name = "modifierGroupId")
    @SerializedName(GROUP_UUID)
    var groupId: String? = null

    @SerializedName(NAME)
    var name: String = ""

    @SerializedName(ALTERNATE_NAME)
    var alternateName: String = ""

    @SerializedName(PRICE)
    var price: String? = null

    @SerializedName(SHOW_BY_DEFAULT)
    var showByDefault: String? = null

    @SerializedName(SORT_ORDER)
    var sortOrder: Int? = null

    /**
     * It has no SerializedName, so the JSON round trip in copy carries it under the key "qty".
     */
    var qty: Int = 0

    companion object {
        const val UUID = "uuid"
        const val GROUP_UUID = "group_id"
        const val NAME = "name"
        const val ALTERNATE_NAME = "alternate_name"
        const val PRICE = "price"
        const val SHOW_BY_DEFAULT = "show_by_default"
        const val SORT_ORDER = "sort_order"
        const val CLMN_UUID = "modifierId"
    }

    // Deep copy through a JSON round trip
    fun copy(): Modifier {
        // Each call makes two new Gson instances; Gson leaves null fields out of the JSON, and the
        // rebuilt object gets them back as null from its property defaults.
        val json = Gson().toJson(this)
        return Gson().fromJson(json, Modifier::class.java)
    }
}
