/*
 * Displays a list of Item rows in a RecyclerView in one of three list styles, default, popular or
 * favorite, chosen by the factory used. getItemViewType turns the style into a view type; for
 * popular and favorite lists it also depends on whether the item has an image URL.
 * onCreateViewHolder maps that view type to one of four holder classes, and onBindViewHolder hands
 * the item at that position to the holder's bind. Every holder forwards taps on its row to the one
 * shared, nullable listener. Items are only ever replaced as a whole, through setItems.
 */
package com.braronia.app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R
import com.braronia.app.databinding.LayoutDefaultItemBinding
import com.braronia.app.databinding.LayoutSecondaryItemBinding
import com.braronia.app.databinding.LayoutSpecialItemBinding
import com.braronia.app.databinding.LayoutSpecialItemWithImageBinding
import com.braronia.core.models.Item
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.ItemUtil
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.isGreaterThanZero

/**
 * The constructor is private, so a new adapter gets type 0, 1 or 3 only through the companion
 * factories. type and listener stay public vars and are read again on every view-type lookup and
 * click.
 */
class ItemAdapter private constructor(var type: Int = 0, var listener: ItemListener?) :
    RecyclerView.Adapter<ItemAdapter.BaseItemHolder>() {

    companion object {
        fun default(listener: ItemListener?) = ItemAdapter(0, listener = listener)
        fun popular(listener: ItemListener?) = ItemAdapter(1, listener = listener)
        fun favorite(listener: ItemListener?) = ItemAdapter(3, listener = listener)
    }

    /**
     * Starts empty, so getItemCount is 0 until setItems is called. Every position lookup indexes
     * this list.
     */
    private var items: List<Item> = mutableListOf()


    // Default lists alternate primary/secondary rows; popular and favorite lists
    // switch to the image layout when the item has an image.
    override fun getItemViewType(position: Int): Int {
        // Example: in a default list, positions 0, 1 and 2 give 5, 6 and 5. A favorite item with
        // an image URL gives 4, which creates a SpecialItemWithImageHolder. Any other type value
        // is returned unchanged as the view type.
        return when (type) {
            0 -> {
                if (position % 2 == 0) 5 else 6
            }

            1 -> {
                val item = items[position]
                val imageUrl = ItemUtil.getImageUrl(item)
                if (imageUrl.isNullOrEmpty()) 1
                else 2
            }

            3 -> {
                val item = items[position]
                val imageUrl = ItemUtil.getImageUrl(item)
                if (imageUrl.isNullOrEmpty()) 3
                else 4
            }

            else -> type
        }
    }

    /**
     * A null argument clears the list. notifyDataSetChanged rebinds every row, so view types are
     * worked out again for the new items; no per-item change notifications are sent.
     */
    fun setItems(items: List<Item>?) {
        this.items = items ?: listOf()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder {
        return when (viewType) {
            // Popular and favorite lists share layouts: types 1 and 3 (no image) build the same
            // holder, and so do 2 and 4 (with image).
            1, 3 -> {
                val binding =
                    LayoutSpecialItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SpecialItemHolder(binding)
            }

            2, 4 -> {
                val binding =
                    LayoutSpecialItemWithImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SpecialItemWithImageHolder(binding)
            }

            5 -> {
                val binding =
                    LayoutDefaultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DefaultItemHolder(binding)
            }

            6 -> {
                val binding =
                    LayoutSecondaryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SecondaryItemHolder(binding)
            }

            else -> {
                // Any view type outside 1 to 6 falls back to the default row layout.
                val binding =
                    LayoutDefaultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DefaultItemHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseItemHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size


    /**
     * Binds a full row: image, name, description, and either the price or the stock status. The
     * visibility and text of each of these views is set on every bind, because RecyclerView reuses
     * holders and a view that is skipped would keep the previous item's state.
     */
    inner class DefaultItemHolder(private val binding: LayoutDefaultItemBinding) :
        BaseItemHolder(binding.root) {
        override fun bind(item: Item, pos: Int) {
            val imageUrl = ItemUtil.getImageUrl(item)
            binding.itemImg.visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            DisplayUtil.loadImageUrl(binding.itemImg, imageUrl, R.drawable.ic_image_off)
            binding.tvName.text = item.name
            binding.tvDescription.text = item.description ?: ""
            // Stock status is compared as a string to the enum constant's name. Only an exact
            // match counts as out of stock and hides the price.
            if (item.stockCount == Item.StockStatus.out_of_stock.name) {
                binding.tvPrice.visibility = View.GONE
                binding.tvStatus.visibility = View.VISIBLE
                binding.tvStatus.text = binding.root.context.getString(R.string.out_of_stock)
            } else {
                binding.tvStatus.visibility = View.GONE
                binding.tvPrice.visibility = View.VISIBLE
                val price = MoneyUtils.stringToLong(item.price)
                // A parsed price that is not greater than zero leaves the price view visible but
                // empty.
                if (price.isGreaterThanZero()) {
                    binding.tvPrice.text = MoneyUtils.getFormatAmount(price)
                } else {
                    binding.tvPrice.text = ""
                }
            }

            // The click lambda captures the item from this bind, so a recycled row reports the
            // item it currently shows. With no listener set, taps do nothing.
            binding.root.setOnClickListener {
                listener?.onItemClick(item)
            }
        }

    }

    /**
     * Same binding steps as DefaultItemHolder, applied to the secondary layout used on odd
     * positions of default lists.
     */
    inner class SecondaryItemHolder(private val binding: LayoutSecondaryItemBinding) :
        BaseItemHolder(binding.root) {
        override fun bind(item: Item, pos: Int) {
            val imageUrl = ItemUtil.getImageUrl(item)
            binding.itemImg.visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            DisplayUtil.loadImageUrl(binding.itemImg, imageUrl, R.drawable.ic_image_off)
            binding.tvName.text = item.name
            binding.tvDescription.text = item.description ?: ""
            if (item.stockCount == Item.StockStatus.out_of_stock.name) {
                binding.tvPrice.visibility = View.GONE
                binding.tvStatus.visibility = View.VISIBLE
                binding.tvStatus.text = binding.root.context.getString(R.string.out_of_stock)
            } else {
                binding.tvStatus.visibility = View.GONE
                binding.tvPrice.visibility = View.VISIBLE
                val price = MoneyUtils.stringToLong(item.price)
                if (price.isGreaterThanZero()) {
                    binding.tvPrice.text = MoneyUtils.getFormatAmount(price)
                } else {
                    binding.tvPrice.text = ""
                }
            }

            binding.root.setOnClickListener {
                listener?.onItemClick(item)
            }
        }

    }

    /**
     * Used for popular and favorite items whose image URL is null or empty, so only the name is
     * bound.
     */
    inner class SpecialItemHolder(private val binding: LayoutSpecialItemBinding) :
        BaseItemHolder(binding.root) {
        override fun bind(item: Item, pos: Int) {
            binding.tvName.text = item.name

            binding.root.setOnClickListener {
                listener?.onItemClick(item)
            }
        }

    }

    /**
     * Only created when getItemViewType found a non-empty image URL, so this holder never toggles
     * the image view's visibility. The URL is passed to DisplayUtil together with ic_image_off.
     */
    inner class SpecialItemWithImageHolder(private val binding: LayoutSpecialItemWithImageBinding) :
        BaseItemHolder(binding.root) {
        override fun bind(item: Item, pos: Int) {
            val imageUrl = ItemUtil.getImageUrl(item)
            DisplayUtil.loadImageUrl(binding.itemImg, imageUrl, R.drawable.ic_image_off)
            binding.tvName.text = item.name
            binding.root.setOnClickListener {
                listener?.onItemClick(item)
            }
        }

    }

    /**
     * Common parent, so the adapter can bind any of its four row layouts through one call.
     */
    abstract class BaseItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: Item, pos: Int)
    }

    /**
     * Implemented by the screens that host the list. It receives the Item itself, not its
     * position.
     */
    interface ItemListener {
        fun onItemClick(item: Item)
    }
}
