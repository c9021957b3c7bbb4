/*
 * Shows cart entries with their name, price, quantity, note, image and nested modifiers, and
 * forwards plus, minus, delete and row taps to an optional CartItemListener. setItems replaces the
 * whole list and redraws every row. With a null listener the buttons do nothing, and plus stays
 * enabled.
 */
package com.braronia.app.cart

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.braronia.app.R
import com.braronia.app.databinding.LayoutCartItemBinding
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.models.Modifier
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.ItemUtil
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.isNotNullOrEmpty

class FullItemAdapter(var listenerCart: CartItemListener?) :
    RecyclerView.Adapter<FullItemAdapter.CartItemHolder>() {

    private var items = listOf<FullItem>()

    /**
     * A null argument becomes an empty list, so getItemCount returns 0.
     */
    fun setItems(items: List<FullItem>?) {
        this.items = items ?: listOf()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemHolder {
        val binding =
            LayoutCartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CartItemHolder(binding)
    }

    override fun onBindViewHolder(holder: CartItemHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount() = items.size

    inner class CartItemHolder(private val binding: LayoutCartItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(fullItem: FullItem, pos: Int) {
            binding.apply {
                name.text = fullItem.name
                price.text = MoneyUtils.getFormatAmount(fullItem.price, fullItem.qty)
                tvQty.text = fullItem.qty.toString()
                tvInstruction.text = fullItem.note
                // Plus stays enabled unless the listener answers true for this uuid, so a null
                // listener or a false answer both leave it on.
                btnPlus.isEnabled = listenerCart?.maxReached(fullItem.uuid) != true
                // Minus is off at qty 1, so a single item can only leave the cart through
                // btnDelete.
                btnMinus.isEnabled = fullItem.qty > 1

                // Each lambda captures the item and position from this bind, so the callbacks
                // report the row as it was when last bound.
                btnPlus.setOnClickListener { listenerCart?.increaseQty(fullItem, pos) }
                btnMinus.setOnClickListener { listenerCart?.decreaseQty(fullItem, pos) }
                btnDelete.setOnClickListener { listenerCart?.delete(fullItem, pos) }

                DisplayUtil.loadImageUrl(itemImg, ItemUtil.getImageUrl(fullItem), R.drawable.ic_image_off)

                val modifiers = getModifiers(fullItem)
                if (modifiers.isNotNullOrEmpty()) {
                    // A new cart-mode adapter is built on every bind, and with no modifiers the
                    // list is only hidden.
                    recyclerModifiers.adapter = DisplayModifierAdapter.cart(modifiers)
                    recyclerModifiers.isVisible = true
                } else {
                    recyclerModifiers.isVisible = false
                }

                root.setOnClickListener {
                    listenerCart?.onItemClick(fullItem)
                }
            }
        }
    }

    /**
     * Flattens the modifiers of every group into one list in group order, where null groups or
     * empty modifier lists add nothing.
     */
    private fun getModifiers(fullItem: FullItem): ArrayList<Modifier> {
        val list = arrayListOf<Modifier>()
        fullItem.modifierGroups?.forEach {
            if (it.modifiers.isNotNullOrEmpty()) {
                list.addAll(it.modifiers!!)
            }
        }
        return list
    }

    interface CartItemListener {
        fun increaseQty(fullItem: FullItem, pos: Int)
        fun decreaseQty(fullItem: FullItem, pos: Int)
        fun delete(fullItem: FullItem, pos: Int)
        fun onItemClick(item: FullItem)
        fun maxReached(uuid: String): Boolean
    }
}
