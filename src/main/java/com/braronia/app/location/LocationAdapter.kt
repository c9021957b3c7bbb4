/*
 * Lists locations and tracks the one the user has picked, keyed by uuid. setData takes the first
 * pick from the location flagged current, and getItemViewType gives the picked row a different
 * layout from the rest. A tap on any row moves the pick, rebinds every row so the layouts swap,
 * and calls LocationListener. getSelectedLocation then reads the pick back as a Location.
 */
package com.braronia.app.location

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braronia.app.R
import com.braronia.app.databinding.LayoutLocationCurrentItemBinding
import com.braronia.app.databinding.LayoutLocationItemBinding
import com.braronia.core.models.Location

class LocationAdapter(var listener: LocationListener?) : RecyclerView.Adapter<LocationAdapter.BaseHolder>() {

    private var locations: List<Location> = listOf()
    /**
     * Uuid of the picked row; it is null until a pick is made, and it keeps its value across
     * setData calls unless the new list has a location flagged current.
     */
    private var selectedLocationId: String? = null

    fun setData(locations: List<Location>?) {
        this.locations = locations ?: listOf()
        // When several locations are flagged current, the last one in the list wins.
        locations?.forEach {
            if(it.current) {
                selectedLocationId = it.uuid
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the picked row gets TYPE_CURRENT, so changing selectedLocationId and then
        // refreshing moves that row to the other layout.
        return if(locations[position].uuid == selectedLocationId) {
            TYPE_CURRENT
        } else {
            TYPE_DEFAULT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if(viewType == TYPE_CURRENT) {
            val binding = LayoutLocationCurrentItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return CurrentLocationHolder(
                binding
            )
        }else {
            val binding = LayoutLocationItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return DefaultHolder(
                binding
            )
        }

    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val location = locations[position]
        holder.bind(location, position)
    }

    override fun getItemCount(): Int {
        return locations.size
    }

    /**
     * Common parent so onBindViewHolder can bind either layout without knowing which holder it
     * received.
     */
    abstract class BaseHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(location: Location, pos: Int)
    }

    inner class DefaultHolder(private val binding: LayoutLocationItemBinding) : BaseHolder(binding.root) {

        override fun bind(location: Location, pos: Int) {
            with(binding) {
                // Sets the background alpha to 64 out of 255 so unpicked rows look dimmed;
                // CurrentLocationHolder does not do this.
                root.background.alpha = 64
                tvName.text = location.name

                if (location.address.isNullOrEmpty()) {
                    tvAddress.visibility = View.GONE
                } else {
                    tvAddress.visibility = View.VISIBLE
                    tvAddress.text = location.address
                }

                if (location.phone.isNullOrEmpty()) {
                    tvPhone.visibility = View.GONE
                } else {
                    tvPhone.visibility = View.VISIBLE
                    tvPhone.text = location.phone
                }

                if (location.contactEmail.isNullOrEmpty()) {
                    tvEmail.visibility = View.GONE
                } else {
                    tvEmail.visibility = View.VISIBLE
                    tvEmail.text = location.contactEmail
                }

                if (location.distance == null) {
                    tvDistance.visibility = View.GONE
                } else {
                    tvDistance.visibility = View.VISIBLE
                    // The distance is put into the distace_miles resource string with
                    // String.format.
                    tvDistance.text =
                        root.context.getString(R.string.distace_miles).format(location.distance)
                }

                cbxLocation.isChecked = location.uuid == selectedLocationId

                // Stores the tapped uuid, then refreshes all rows because the old and the new
                // picked rows both change view type, then notifies the listener, which can call
                // getSelectedLocation for the new pick.
                root.setOnClickListener {
                    selectedLocationId = location.uuid
                    notifyDataSetChanged()
                    listener?.onLocationClick()
                }
            }
        }
    }

    inner class CurrentLocationHolder(private val binding: LayoutLocationCurrentItemBinding) : BaseHolder(binding.root) {

        override fun bind(location: Location, pos: Int) {
            with(binding) {
                tvName.text = location.name

                if (location.address.isNullOrEmpty()) {
                    tvAddress.visibility = View.GONE
                } else {
                    tvAddress.visibility = View.VISIBLE
                    tvAddress.text = location.address
                }

                if (location.phone.isNullOrEmpty()) {
                    tvPhone.visibility = View.GONE
                } else {
                    tvPhone.visibility = View.VISIBLE
                    tvPhone.text = location.phone
                }

                if (location.contactEmail.isNullOrEmpty()) {
                    tvEmail.visibility = View.GONE
                } else {
                    tvEmail.visibility = View.VISIBLE
                    tvEmail.text = location.contactEmail
                }

                if (location.distance == null) {
                    tvDistance.visibility = View.GONE
                } else {
                    tvDistance.visibility = View.VISIBLE
                    tvDistance.text =
                        root.context.getString(R.string.distace_miles).format(location.distance)
                }

                cbxLocation.isChecked = location.uuid == selectedLocationId

                // Same handler as in DefaultHolder, so tapping the row that is already picked
                // still refreshes the list and notifies the listener.
                root.setOnClickListener {
                    selectedLocationId = location.uuid
                    notifyDataSetChanged()
                    listener?.onLocationClick()
                }
            }
        }
    }

    /**
     * Returns null when no location has the picked uuid, and also when more than one location
     * shares it.
     */
    fun getSelectedLocation(): Location? {
        return locations.singleOrNull { it.uuid == selectedLocationId }
    }

    interface LocationListener {
        fun onLocationClick()
    }

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_CURRENT= 1
    }
}
