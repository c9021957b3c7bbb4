/*
 * Order-to-line join row; its composite key allows each pair only once.
 */
package com.braronia.core.data.db

import androidx.room.Entity

@Entity(
    tableName = "orders_with_lines",
    primaryKeys = ["orderUuid", "lineUuid"]
)
data class OrderWithLineRef(
    val orderUuid: String,
    val lineUuid: String
)
