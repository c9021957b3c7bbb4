/*
 * Item-to-modifier-group join row; its composite key allows each pair only once.
 */
package com.braronia.core.data.db

import androidx.room.Entity

@Entity(
    tableName = "items_with_modifier_groups",
    primaryKeys = ["itemUuid", "mGUuid"]
)
data class ItemWithModifierGroupsRef(
    val itemUuid: String,
    val mGUuid: String
)
