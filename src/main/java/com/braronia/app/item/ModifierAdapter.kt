/*
 * Shows a list of modifiers with a checkbox and quantity controls, editing each Modifier's qty in
 * place and checking a shared maximum against the sum of all quantities. Each holder's click
 * handlers raise or lower one row's qty, then call notifyChange. notifyChange recomputes the
 * total, schedules a redraw of that row on the main thread and tells the listener. Whether a row
 * shows quantity controls depends on qtyForAll, the row's price and qtyForZeroPrice.
 */
package com.braronia.app.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R
import com.braronia.app.databinding.LayoutModifierItemBinding
import com.braronia.core.models.Modifier
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.MoneyUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

/**
 * max limits the summed qty of all modifiers together, not each row on its own.
 */
class ModifierAdapter(private val modifiers: List<Modifier>,
                      private val max: Int,
                      private val qtyForAll: Boolean = true,
                      private val qtyForZeroPrice: Boolean = false,
                      var listener: ModifierChangeListener) :
        RecyclerView.Adapter<ModifierAdapter.ModifierHolder>() {

    // Starts from the quantities already chosen, so a rebound group keeps its max.
    private var modifiersCount = modifiers.sumOf { it.qty }

    override fun getItemCount(): Int {
        return modifiers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModifierHolder {
        val binding = LayoutModifierItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ModifierHolder(binding)
    }

    override fun onBindViewHolder(holder: ModifierHolder, position: Int) {
        val modifier = modifiers[position]
        holder.bind(modifier, position)
    }

    inner class ModifierHolder(var binding: LayoutModifierItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(modifier: Modifier, pos: Int) {

            binding.tvName.text = modifier.name
            binding.tvPrice.text = MoneyUtils.getFormatAmount(modifier.price)
            binding.tvQty.text = modifier.qty.toString()

            // With qtyForAll true, a price of 0 and qtyForZeroPrice false, this is false, so the
            // row acts as a plain on/off choice.
            val increaseQtyAllowed = increaseQtyAllowed(MoneyUtils.stringToLong(modifier.price))

            if (modifier.qty > 0) {
                binding.layoutQty.visibility = if (increaseQtyAllowed) View.VISIBLE else View.GONE
                binding.cbxModifier.isChecked = true
            } else {
                binding.layoutQty.visibility = View.GONE
                binding.cbxModifier.isChecked = false
            }

            binding.cbxModifier.setOnClickListener {
                if (binding.cbxModifier.isChecked) {
                    // An unchecked row has qty 0, so setting it to 1 raises the total by exactly
                    // one. The limit check runs on the total before that step.
                    if (canStillIncreaseQty()) {
                        modifier.qty = 1

                    } else {
                        binding.cbxModifier.isChecked = false
                        DisplayUtil.makeLongToast(itemView.context, String.format(itemView.context.getString(R.string.error_max_allowed_reashed), max))
                    }
                } else modifier.qty = 0
                // This also runs when the check was refused, so the row is redrawn unchecked and
                // the listener is still called.
                notifyChange(pos)
            }

            binding.btnPlus.setOnClickListener {
                // When multiples are not allowed, tapping an already chosen row clears it instead
                // of adding more.
                if (modifier.qty > 0 && !increaseQtyAllowed) {
                    decrease(modifier, pos)
                } else increase(modifier, pos)
            }

            binding.tvName.setOnClickListener {
                if (modifier.qty > 0 && !increaseQtyAllowed) {
                    decrease(modifier, pos)
                } else increase(modifier, pos)
            }

            binding.btnMinus.setOnClickListener {
                decrease(modifier, pos)
            }
        }

        private fun decrease(modifier: Modifier, pos: Int) {
            // Clamped at zero, so pressing minus on an unchosen row still redraws it and calls the
            // listener.
            modifier.qty = max(0, modifier.qty - 1)
            notifyChange(pos)
        }

        private fun increase(modifier: Modifier, pos: Int) {
            // With max 3 and a total of 3, this shows the toast and leaves qty unchanged.
            if (canStillIncreaseQty()) {
                modifier.qty = modifier.qty + 1
                notifyChange(pos)
            } else {
                DisplayUtil.makeLongToast(itemView.context, String.format(itemView.context.getString(R.string.error_max_allowed_reashed), max))
            }
        }
    }

    // A max below 1 means there is no limit
    private fun canStillIncreaseQty(): Boolean = (max < 1 || modifiersCount < max)

    /**
     * If qtyForAll is false, no row allows multiples, whatever its price.
     */
    private fun increaseQtyAllowed(price: Long): Boolean = (qtyForAll && (price > 0 || qtyForZeroPrice))

    fun notifyChange(pos: Int) {
        // The total is rebuilt from every row's qty, so it stays correct however a row was
        // changed.
        modifiersCount = 0

        modifiers.forEach {
            modifiersCount += it.qty
        }

        // The redraw is posted from a new coroutine, so the listener below may run before the row
        // is rebound.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                notifyItemChanged(pos)
            }
        }

        listener.onModifierChange()
    }

    /**
     * Called after every checkbox, plus, name or minus click, even when no quantity changed.
     */
    interface ModifierChangeListener {
        fun onModifierChange()
    }
}
