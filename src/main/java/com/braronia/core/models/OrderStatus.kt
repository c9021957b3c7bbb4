/*
 * Groups the order status strings as constants on a source-only annotation. Each call to
 * getStatuses returns a new list of all six statuses in declaration order.
 */
package com.braronia.core.models

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class OrderStatus{
    companion object{
        const val NEW = "new"
        const val ACCEPTED = "accepted"
        const val DECLINED = "declined"
        const val COMPLETED = "completed"
        const val PREPARED = "prepared"
        const val RETURNED = "returned"

        fun getStatuses(): ArrayList<String>{
            return arrayListOf(NEW, ACCEPTED, DECLINED, COMPLETED, PREPARED, RETURNED)
        }
    }
}
