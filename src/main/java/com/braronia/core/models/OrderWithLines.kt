/*
 * Room result that embeds an Order and loads its OrderLine rows through the OrderWithLineRef
 * junction, matching the order uuid to orderUuid and lineUuid to the line uuid.
 */
package com.braronia.core.models

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.braronia.core.data.db.OrderWithLineRef

open class OrderWithLines(
        @Embedded val order: Order,
        @Relation(
                parentColumn = "uuid",
                entityColumn = "uuid",
                associateBy = Junction(OrderWithLineRef::class, parentColumn = "orderUuid", entityColumn = "lineUuid")
        )
        val orderLines: List<OrderLine>?)
