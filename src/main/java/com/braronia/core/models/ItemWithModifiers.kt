package com.braronia.core.models

/**
 * Because Item does not override equals, equality here compares item by reference.
 */
data class ItemWithModifiers(val item: Item, val modifierGroups: List<ModifierGroup>)
