/*
 * Renders a list of categories in a RecyclerView, picking one of two row layouts per item by
 * whether it has an image URL. setItems replaces the list and redraws it. getItemViewType picks
 * the type, onCreateViewHolder inflates the matching holder, and onBindViewHolder passes the
 * category to that holder's bind. Both holders send taps to the CategoryListener: available
 * categories go to onCategoryClick, while others produce a formatted message for notAvailable.
 */
package com.braronia.app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R
import com.braronia.app.databinding.LayoutCategoryItemBinding
import com.braronia.app.databinding.LayoutCategoryWithImageItemBinding
import com.braronia.core.models.Category
import com.braronia.core.util.DisplayUtil

/**
 * listener may be null, in which case taps on rows do nothing.
 */
class CategoryAdapter(private var listener: CategoryListener?)
    : RecyclerView.Adapter<CategoryAdapter.CategoryHolder>() {

    companion object {
        const val TYPE_WITHOUT_IMAGE = 0
        const val TYPE_WITH_IMAGE = 1
    }

    private var categories: List<Category> = ArrayList()

    fun setItems(categories: List<Category>?) {
        // A null list becomes empty, so getItemCount returns 0; notifyDataSetChanged rebinds every
        // row because no diff is computed.
        this.categories = categories ?: emptyList()
        notifyDataSetChanged()
    }

    /**
     * An item whose imgUrl is null or empty maps to TYPE_WITHOUT_IMAGE (0); any non-empty URL maps
     * to TYPE_WITH_IMAGE (1).
     */
    override fun getItemViewType(position: Int): Int =
        if (!categories[position].imgUrl.isNullOrEmpty()) TYPE_WITH_IMAGE else TYPE_WITHOUT_IMAGE

    /**
     * Common base so onBindViewHolder can call bind without knowing which of the two layouts the
     * holder inflated.
     */
    abstract inner class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(category: Category, pos: Int)
    }

    inner class DefaultCategoryHolder(private val binding: LayoutCategoryItemBinding)
        : CategoryHolder(binding.root) {
        override fun bind(category: Category, pos: Int) {
            binding.tvName.text = category.name
            // The not-available label shows only for unavailable categories, hence the inverted
            // check.
            binding.tvAvailable.visibility = if (category.available) View.GONE else View.VISIBLE

            // Visibility is set in both branches because holders are recycled; skipping one would
            // keep an earlier item's state.
            if (category.description.isNullOrEmpty()) {

                binding.tvDescription.visibility = View.GONE
            } else {
                binding.tvDescription.visibility = View.VISIBLE
                binding.tvDescription.text = category.description
            }

            binding.root.setOnClickListener {

                if (category.available) {
                    listener?.onCategoryClick(category)
                } else {
                    // Puts the category name into the format placeholder of the
                    // category_not_available_yet string resource.
                    val msg = String.format(
                        binding.root.context.getString(R.string.category_not_available_yet),
                        category.name
                    )
                    listener?.notAvailable(msg)
                }
            }
        }
    }

    inner class CategoryWithImageHolder(private val binding: LayoutCategoryWithImageItemBinding)
        : CategoryHolder(binding.root) {
        override fun bind(category: Category, pos: Int) {
            // Only this holder loads an image; ic_image_off is passed along with the URL as a
            // drawable resource.
            DisplayUtil.loadImageUrl(
                binding.catImg,
                category.imgUrl,
                R.drawable.ic_image_off
            )
            binding.tvName.text = category.name
            binding.tvAvailable.visibility = if (category.available) View.GONE else View.VISIBLE

            if (category.description.isNullOrEmpty()) {

                binding.tvDescription.visibility = View.GONE
            } else {
                binding.tvDescription.visibility = View.VISIBLE
                binding.tvDescription.text = category.description
            }

            binding.root.setOnClickListener {

                if (category.available) {
                    listener?.onCategoryClick(category)
                } else {
                    val msg = String.format(
                        binding.root.context.getString(R.string.category_not_available_yet),
                        category.name
                    )
                    listener?.notAvailable(msg)
                }
            }
        }
    }

    /**
     * viewType comes from getItemViewType, so the holder class always matches whether the item has
     * an image URL.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        return if (viewType == TYPE_WITH_IMAGE) {
            val binding = LayoutCategoryWithImageItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            CategoryWithImageHolder(binding)
        } else {
            val binding = LayoutCategoryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            DefaultCategoryHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.bind(categories[position], position)
    }

    override fun getItemCount(): Int = categories.size

    /**
     * notAvailable receives the already formatted text, while onCategoryClick receives the
     * category itself.
     */
    interface CategoryListener {

        fun notAvailable(error: String)
        fun onCategoryClick(category: Category)
    }
}
