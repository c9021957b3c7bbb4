/*
 * Lists modifiers in a RecyclerView using one of two layouts, chosen once through the cart or
 * order factory. The stored type, not the RecyclerView view type, picks the binding, so every row
 * of one adapter uses the same layout, and both holders fill name, price and quantity the same
 * way.
 */
package com.braronia.app.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braronia.app.databinding.LayoutCartModifierItemBinding
import com.braronia.app.databinding.LayoutModifierOrderDisplayBinding
import com.braronia.core.models.Modifier
import com.braronia.core.util.MoneyUtils

import kotlin.math.max

/*
    Cart Item modifiers
    Order modifiers
*/
class DisplayModifierAdapter private constructor(
    private val modifiers: List<Modifier>,
    private val type: Int,
) : RecyclerView.Adapter<DisplayModifierAdapter.ModifierHolder>() {

    /**
     * The constructor is private, so these two factories are the only way to set one of the two
     * modes.
     */
    companion object {
        private const val TYPE_CART = 0
        private const val TYPE_ORDER = 1
        
        fun cart(modifiers: List<Modifier>) = DisplayModifierAdapter(modifiers, TYPE_CART)

        fun order(modifiers: List<Modifier>) = DisplayModifierAdapter(modifiers, TYPE_ORDER)
    }

    /**
     * This ignores viewType, since getItemViewType is not overridden, and any type other than
     * TYPE_CART falls to the order layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModifierHolder {
        return if (type == TYPE_CART) {
            val binding = LayoutCartModifierItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            CartModifierHolder(binding)
        } else {
            val binding = LayoutModifierOrderDisplayBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            OrderModifierHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: ModifierHolder, position: Int) {
        holder.bind(modifiers[position], position)
    }

    override fun getItemCount() = modifiers.size

    /**
     * This shared base lets onBindViewHolder call bind without knowing which layout was inflated.
     */
    open inner class ModifierHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(modifier: Modifier, pos: Int) {

        }
    }

    inner class CartModifierHolder(var binding: LayoutCartModifierItemBinding) :
        ModifierHolder(binding.root) {

        override fun bind(modifier: Modifier, pos: Int) {
            binding.tvName.text = modifier.name
            binding.tvPrice.text = MoneyUtils.getFormatAmount(modifier.price, modifier.qty)
            // The quantity shown is never below 1, so a qty of 0 or -2 displays as 1, while the
            // price is still formatted from the raw qty.
            binding.tvQty.text = max(1, modifier.qty).toString()
        }
    }

    inner class OrderModifierHolder(var binding: LayoutModifierOrderDisplayBinding) :
        ModifierHolder(binding.root) {

        override fun bind(modifier: Modifier, pos: Int) {
            binding.tvName.text = modifier.name
            binding.tvPrice.text = MoneyUtils.getFormatAmount(modifier.price, modifier.qty)
            binding.tvQty.text = max(1, modifier.qty).toString()
        }
    }
}
