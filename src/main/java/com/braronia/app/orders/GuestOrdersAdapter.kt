/*
 * Shows guest orders in a RecyclerView, one row per order with its id, formatted total and, when
 * present, its creation time. The host passes orders in through setValue, which replaces the whole
 * list and redraws every row. Tapping a row hands that order back through the listener given at
 * construction. Every row is created as a GuestOrderViewHolder, while onBindViewHolder reaches it
 * through the open base holder type.
 */
package com.braronia.app.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.databinding.LayoutGuestOrderItemBinding
import com.braronia.core.models.GuestOrder
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.TimeUtil
import com.braronia.core.util.isGreaterThanZero

class GuestOrdersAdapter(
    private var values: List<GuestOrder> = listOf(),
    private var orderListListener: OrderListListener
) : RecyclerView.Adapter<GuestOrdersAdapter.OrderViewHolder>() {

    interface OrderListListener {
        fun details(order: GuestOrder)
    }

    /**
     * A null list is stored as empty, so getItemCount returns 0 and no rows appear.
     * notifyDataSetChanged rebinds all rows, because no difference between the old and new lists
     * is computed.
     */
    fun setValue(orders: List<GuestOrder>?) {
        values = orders ?: arrayListOf()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val binding = LayoutGuestOrderItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GuestOrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(values[position], position)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    open inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(order: GuestOrder, position: Int) {}
    }

    inner class GuestOrderViewHolder(var binding: LayoutGuestOrderItemBinding) :
        OrderViewHolder(binding.root) {
        override fun bind(order: GuestOrder, position: Int) {
            // The time view is hidden unless createdTime passes isGreaterThanZero. The else branch
            // matters for recycled rows: it hides a time left over from an order bound earlier.
            if (order.createdTime.isGreaterThanZero()) {
                binding.tvTime.text = TimeUtil.formatDate(order.createdTime!!)
                binding.tvTime.visibility = View.VISIBLE
            } else {
                binding.tvTime.visibility = View.GONE
            }

            binding.tvOrderId.text = order.orderId
            binding.tvTotal.text = MoneyUtils.getFormatAmount(order.total)
            binding.root.setOnClickListener {
                orderListListener.details(order)
            }
        }
    }

}
