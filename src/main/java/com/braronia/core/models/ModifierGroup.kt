/*
 * Defines a modifier group that Room stores in the modifier groups table and Gson parses using the
 * companion's JSON keys. Its uuid is stored under column modifierGroupId, which both relation
 * classes match on. The limits and the sort order are kept as nullable text.
 */
package com.braronia.core.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName

@Entity(tableName = SooDatabase.TABLE_MODIFIER_GROUPS)
open class ModifierGroup {

    @PrimaryKey
    @ColumnInfo(name = "modifierGroupId")
    @SerializedName(UUID)
    var uuid: String = ""

    @SerializedName(NAME)
    var name: String = ""

    @SerializedName(MIN_REQUIRED)
    var minRequired: String? = null

    @SerializedName(MAX_ALLOWED)
    var maxAllowed: String? = null

    @SerializedName(SORT_ORDER)
    var sortOrder: String? = null

    companion object {
        const val UUID = "uuid"
        const val NAME = "name"
        const val MIN_REQUIRED = "min_required"
        const val MAX_ALLOWED = "max_allowd"
        const val SORT_ORDER = "sort_order"
        const val CLMN_UUID = "groupId"
    }
}
