/*
 * Room result that joins a group to every Modifier whose modifierGroupId column equals the group's
 * key.
 */
package com.braronia.core.models

import androidx.room.Embedded
import androidx.room.Relation

data class ModifierGroupWithModifiers(
    @Embedded var modifierGroup: ModifierGroup? = null,
    @Relation(parentColumn = "modifierGroupId", entityColumn = "modifierGroupId")
    var modifiers: List<Modifier>? = null
)
