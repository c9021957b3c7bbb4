/*
 * Lists order types as tappable rows, each showing its name and, when selected, an activated
 * layout and a check icon. setData replaces the whole list and redraws every row, and each tap
 * goes to the listener without the adapter changing the selection itself.
 */
package com.braronia.app.checkout.ordertype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.databinding.LayoutOrderTypeItemBinding
import com.braronia.core.data.serverData.OrderType

class OrderTypeAdapter(var listener: OrderTypeListener?) : RecyclerView.Adapter<OrderTypeAdapter.BaseOrderTypeHolder>() {

    interface OrderTypeListener {
        fun onClick(orderType: OrderType)
    }

    private var orderTypes = listOf<OrderType>()

    /**
     * A null list becomes empty. The stable sort on a Boolean puts non-delivery types before
     * delivery ones, keeping their incoming order within each group.
     */
    fun setData(orderTypes: List<OrderType>?) {
        this.orderTypes = orderTypes ?: listOf()
        this.orderTypes = this.orderTypes.sortedBy { it.isDelivery }
        notifyDataSetChanged()
    }

    inner class DefaultOrderTypeHolder(private val binding: LayoutOrderTypeItemBinding) : BaseOrderTypeHolder(binding.root) {

        override fun bind(orderType: OrderType, pos: Int) {
            binding.tvName.text = orderType.name

            val selected = orderType.selected
            binding.layoutOrderType.isActivated = selected
            binding.iconChecked.visibility = if (selected) View.VISIBLE else View.GONE

            // The row only shows a new selection after fresh data arrives through setData.
            binding.root.setOnClickListener {
                listener?.onClick(orderType)
            }
        }
    }

    abstract inner class BaseOrderTypeHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(orderType: OrderType, pos: Int)
    }

    /**
     * There is one row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseOrderTypeHolder {
        val binding = LayoutOrderTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DefaultOrderTypeHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseOrderTypeHolder, position: Int) {
        holder.bind(orderTypes[position], position)
    }

    override fun getItemCount(): Int {
        return orderTypes.size
    }
}
