package com.braronia.core.models

/**
 * orderLines may be null, which callers must tell apart from an empty list.
 */
open class OrderWithLines(
        val order: Order,
        val orderLines: List<OrderLine>?)
