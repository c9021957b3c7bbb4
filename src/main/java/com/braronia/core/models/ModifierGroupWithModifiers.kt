package com.braronia.core.models

/**
 * Both fields default to null, so an instance may carry neither a group nor modifiers.
 */
data class ModifierGroupWithModifiers(
    var modifierGroup: ModifierGroup? = null,
    var modifiers: List<Modifier>? = null
)
