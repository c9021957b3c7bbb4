/*
 * Renders orders as list rows and reports taps back through OrderListListener. setValue replaces
 * the whole list and redraws the rows; onCreateViewHolder always creates a UserOrderViewHolder,
 * which fills each row from its Order, while the open OrderViewHolder base binds nothing.
 */
package com.braronia.app.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.databinding.LayoutOrderItemBinding
import com.braronia.core.models.Order
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.isNotNullOrEmpty

class OrdersAdapter(
    private  var values: List<Order> = listOf(),
    private var orderListListener: OrderListListener
): RecyclerView.Adapter<OrdersAdapter.OrderViewHolder>() {

    fun setValue(orders: List<Order>?) {
        // A null list becomes an empty one, so getItemCount returns 0 and no rows are shown.
        values = orders ?: ArrayList()
        // With no finer change events, every visible row is rebound.
        this.notifyDataSetChanged()
    }

    interface OrderListListener {
        fun details(order: Order)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val binding = LayoutOrderItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        // viewType is not consulted, so every row uses this one layout.
        return UserOrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val item: Order = values[position]
        holder.bind(item, position)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    open inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(order: Order, position: Int) {}
    }

    inner class UserOrderViewHolder(var binding: LayoutOrderItemBinding) : OrderViewHolder(binding.root) {
        override fun bind(order: Order, position: Int) {
            // Rows are recycled, so each optional field sets its visibility in both branches;
            // otherwise a previous order's time or instructions could stay visible.
            if (order.dateOrder.isNullOrEmpty()) {
                binding.tvTime.visibility = View.GONE
            } else {
                binding.tvTime.text = order.dateOrder
                binding.tvTime.visibility = View.VISIBLE
            }

            binding.tvOrderId.text = order.uuid
            binding.tvTotal.text = MoneyUtils.getFormatAmount(order.amount)
            binding.tvStatus.visibility = View.VISIBLE
            binding.tvStatus.text = order.status

            if (isNotNullOrEmpty(order.specialInstruction)) {
                binding.tvInstructions.text = order.specialInstruction
                binding.tvInstructions.visibility = View.VISIBLE
            } else {
                binding.tvInstructions.visibility = View.GONE
            }

            // The listener is set on every bind so it reports the order now bound here, not the
            // one a recycled view held before.
            binding.root.setOnClickListener {
                orderListListener.details(order)
            }
        }
    }
}
