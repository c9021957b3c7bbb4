/*
 * Displays a list of order lines in a RecyclerView. Each row shows the line's name, quantity,
 * formatted total and optional special instructions, plus a nested list of grouped modifiers.
 * setValue replaces the whole list and redraws every row.
 */
package com.braronia.app.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.cart.DisplayModifierAdapter
import com.braronia.app.databinding.LayoutOrderLineItemBinding
import com.braronia.core.models.OrderLine
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.Util

class OrderLineAdapter(private var orderLines: List<OrderLine>) : RecyclerView.Adapter<OrderLineAdapter.OrderLineViewHolder>() {


    fun setValue(orderLines: List<OrderLine>?) {
        // A null list becomes empty, so the adapter then shows no rows.
        this.orderLines = (orderLines ?: ArrayList())
        notifyDataSetChanged()
    }

    inner class OrderLineViewHolder(var binding: LayoutOrderLineItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(orderLine: OrderLine) {
            binding.tvName.text = orderLine.name
            binding.tvQty.text = orderLine.quantity
            val total = Util.getItemTotal(orderLine, false)
            binding.tvLineSubtotal.text =
                MoneyUtils.getFormatAmount(total)

            // Holders are recycled, so both branches set visibility; otherwise a reused row could
            // keep the previous line's instructions.
            if (orderLine.special_ins.isNullOrEmpty()) {
                binding.tvLineInstructions.visibility = View.GONE
            } else {
                binding.tvLineInstructions.visibility = View.VISIBLE
                binding.tvLineInstructions.text = orderLine.special_ins
            }

            // When a line has no modifiers, the old nested adapter stays attached but is hidden.
            if (orderLine.modifiers.isNullOrEmpty()) {
                binding.recyclerModifiers.visibility = View.GONE
            } else {
                // Modifiers are grouped with the same Util.groupSimilarModifiers used when
                // reordering, and a new nested adapter is built on every bind.
                val groupedModifiers = orderLine.modifiers?.let { Util.groupSimilarModifiers(it) }
                val adapter = groupedModifiers?.let {
                    DisplayModifierAdapter.order(
                        it
                    )
                }
                binding.recyclerModifiers.adapter = adapter
                binding.recyclerModifiers.visibility = View.VISIBLE
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): OrderLineViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = LayoutOrderLineItemBinding.inflate(LayoutInflater.from(parent.context),
                                                         parent,
                                                         false)
        return OrderLineViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderLineViewHolder,
                                  position: Int) {
        holder.bind(orderLines[position])
    }

    override fun getItemCount(): Int {
        return orderLines.size
    }
}
