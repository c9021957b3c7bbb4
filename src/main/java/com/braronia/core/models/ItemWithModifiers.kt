/*
 * Room result type that pairs an Item with its modifier groups: Item.uuid is matched to itemUuid
 * in ItemWithModifierGroupsRef, whose mGUuid is then matched to the modifierGroupId column of
 * ModifierGroup.
 */
package com.braronia.core.models

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.braronia.core.data.db.ItemWithModifierGroupsRef

data class ItemWithModifiers(
    @Embedded val item: Item,
    @Relation(
        parentColumn = "uuid",
        entityColumn = "modifierGroupId",
        associateBy = Junction(ItemWithModifierGroupsRef::class, parentColumn = "itemUuid", entityColumn = "mGUuid")
    )
    val modifierGroups: List<ModifierGroup>
)
