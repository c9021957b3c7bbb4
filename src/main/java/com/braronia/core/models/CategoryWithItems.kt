/*
 * Room query result that pairs a category with its items, linked through CategoryWithItemsRef rows
 * whose catUuid matches the category uuid and whose itemUuid matches each item's uuid.
 */
package com.braronia.core.models

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.braronia.core.data.db.CategoryWithItemsRef

data class CategoryWithItems(
        @Embedded val category: Category,
        @Relation(
                parentColumn = "uuid",
                entityColumn = "uuid",
                associateBy = Junction(CategoryWithItemsRef::class, parentColumn = "catUuid", entityColumn = "itemUuid")
        )
        val items: List<Item>
)
