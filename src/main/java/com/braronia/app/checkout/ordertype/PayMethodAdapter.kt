/*
 * Shows the available payment methods as a RecyclerView list, highlighting the selected one and
 * turning known method keys into localized labels. The caller passes the whole list through
 * setData, and every row is redrawn from it. Each row is built by DefaultPayMethodHolder, which
 * reads the selection from the PayMethod itself. To move the highlight, the caller must change the
 * selected flags and call setData again. Taps on a row go to the listener, which may be null or
 * replaced at any time.
 */
package com.braronia.app.checkout.ordertype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braronia.app.R
import com.braronia.app.databinding.LayoutPayMethodItemBinding
import com.braronia.core.PayMethod

class PayMethodAdapter(var listener: PayMethodListener?) :
    RecyclerView.Adapter<PayMethodAdapter.BasePayMethodHolder>() {

    /**
     * Starts empty so getItemCount returns 0 and nothing is bound before the first setData call.
     */
    private var payMethods = listOf<PayMethod>()
    fun setData(methods: List<PayMethod>?) {
        // A null list is treated as empty and clears the rows. notifyDataSetChanged then redraws
        // all rows, because no diff is computed.
        payMethods = methods ?: listOf()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePayMethodHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = LayoutPayMethodItemBinding.inflate(inflater, parent, false)
        return DefaultPayMethodHolder(binding)
    }

    override fun onBindViewHolder(holder: BasePayMethodHolder, position: Int) {
        holder.bind(payMethods[position], position)
    }

    override fun getItemCount(): Int {
        return payMethods.size
    }

    inner class DefaultPayMethodHolder(private val binding: LayoutPayMethodItemBinding) :
        BasePayMethodHolder(binding.root) {
        override fun bind(payMethod: PayMethod, pos: Int) {
            // The selected flag drives both the activated background state and the check icon, so
            // the two always agree for a row.
            val selected = payMethod.selected
            binding.layoutPayMethod.isActivated = selected
            binding.iconChecked.visibility = if (selected) View.VISIBLE else View.GONE
            when (payMethod.key) {
                "standard_form" ->{
                    binding.tvName.text = itemView.context.getString(R.string.pay_credit_card)
                }
                "cash_pickup" ->{
                    binding.tvName.text = itemView.context.getString(R.string.pay_at_location)
                }
                "clover_form" ->{
                    binding.tvName.text = itemView.context.getString(R.string.pay_credit_card_clover)
                }
                "cash_delivery"->{
                    binding.tvName.text = itemView.context.getString(R.string.pay_upon_delivery)
                }
                else -> binding.tvName.text = payMethod.key
            }
            // The listener property is read at click time, not at bind time, so a listener swapped
            // after binding still gets the tap.
            binding.root.setOnClickListener { listener?.onClick(payMethod) }

        }
    }

    /**
     * An inner class, so holders can reach the adapter's listener.
     */
    abstract inner class BasePayMethodHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(payMethod: PayMethod, pos: Int)
    }

    interface PayMethodListener {
        fun onClick(payMethod: PayMethod)
    }

}
