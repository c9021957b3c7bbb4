/*
 * Builds the navigation actions that leave the order list: one to order detail with the order's
 * uuid as its argument, and one to the cart with none. The private constructor leaves the
 * companion functions as the only way to get them.
 */
package com.braronia.app.orders

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R

class OrderListFragmentDirections private constructor() {
    private data class ActionNavOrdersToOrderDetailFragment(
        val orderUuid: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_nav_orders_to_orderDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The receiving destination must read the uuid under this same key.
            result.putString("orderUuid", this.orderUuid)
            return result
        }
    }

    companion object {
        fun actionNavOrdersToOrderDetailFragment(orderUuid: String): NavDirections =
                ActionNavOrdersToOrderDetailFragment(orderUuid)

        fun actionNavOrdersToCartFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_nav_orders_to_cartFragment)
    }
}
