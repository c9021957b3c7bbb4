/*
 * Category-to-item join row; its composite key allows each pair only once.
 */
package com.braronia.core.data.db

import androidx.room.Entity

@Entity(
    tableName = "categories_with_items",
    primaryKeys = ["catUuid", "itemUuid"]
)
data class CategoryWithItemsRef(
    val catUuid: String,
    val itemUuid: String
)
