package com.braronia.core.models

/**
 * Groups one category with the items shown under it.
 */
data class CategoryWithItems(
        val category: Category,
        val items: List<Item>
)
