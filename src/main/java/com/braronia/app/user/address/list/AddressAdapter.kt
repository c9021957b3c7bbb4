/*
 * RecyclerView adapter that shows addresses as formatted text rows. It is built through one of two
 * factories that fix whether rows can be removed. Tapping a row or its remove button reports that
 * row's address to the optional listener, and the host replaces the whole list through setData.
 */
package com.braronia.app.user.address.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.databinding.LayoutAddressItemBinding
import com.braronia.core.models.Address
import com.braronia.core.util.DisplayUtil

class AddressAdapter private constructor(
    var type: Int,
    var listener: AddressListener?
) : RecyclerView.Adapter<AddressAdapter.BaseAddressHolder>() {
    /**
     * Starts empty so getItemCount is zero before the first setData.
     */
    private var addresses: List<Address> = ArrayList()

    /**
     * Null is treated as an empty list; notifyDataSetChanged rebinds every visible row because no
     * diff is computed.
     */
    fun setData(addresses: List<Address>?) {
        this.addresses = addresses ?: emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAddressHolder {
        val binding: LayoutAddressItemBinding = LayoutAddressItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        // viewType is ignored, so every row uses this one holder.
        return DefaultAddressHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseAddressHolder, position: Int) {
        holder.bind(addresses[position], position)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    abstract inner class BaseAddressHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        abstract fun bind(address: Address, pos: Int)
    }

    inner class DefaultAddressHolder(private val binding: LayoutAddressItemBinding) :
        BaseAddressHolder(binding.getRoot()) {
        override fun bind(address: Address, pos: Int) {
            binding.tvAddress.setText(
                DisplayUtil.getDisplayAddress(address)
            )
            // Checkout mode (type 0) hides removal; any other type, including profile, shows it.
            binding.btnRemove.setVisibility(if (type == TYPE_CHECKOUT) View.GONE else View.VISIBLE)
            // Click listeners are set again on each bind so a recycled row reports the address it
            // currently shows; with a null listener, taps do nothing.
            binding.btnRemove.setOnClickListener { view: View? -> listener?.delete(address) }
            binding.getRoot().setOnClickListener { v: View? -> listener?.onAddressClick(address) }
        }
    }


    interface AddressListener {
        fun onAddressClick(address: Address)
        fun delete(address: Address)
    }

    companion object {
        private const val TYPE_CHECKOUT = 0
        private const val TYPE_PROFILE = 1
        fun checkout(listener: AddressListener?): AddressAdapter {
            return AddressAdapter(TYPE_CHECKOUT, listener)
        }

        fun profile(listener: AddressListener?): AddressAdapter {
            return AddressAdapter(TYPE_PROFILE, listener)
        }
    }
}
