/*
 * Shows the items of one category, fetches an item's full details when it is tapped and then opens
 * its item screen or reports that it is out of stock. onCreateView reads the navigation argument,
 * builds the view model from it, wires the adapter and observes the item list and the full-item
 * result. A tap and the shared view model's showItem event both start the same fetch, so both
 * paths end in showFullItem. The binding exists only between onCreateView and onDestroyView.
 */
package com.braronia.app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.app.base.DetailFragment
import com.braronia.app.databinding.FragmentCategoryBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.models.Category
import com.braronia.core.models.Item
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.isNotNullOrEmpty

class CategoryFragment : DetailFragment(), ItemAdapter.ItemListener {

    private lateinit var viewModel: CategoryViewModel
    override fun getViewModel(): BaseViewModel = viewModel
    private var _binding: FragmentCategoryBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    override fun getRootView(): View = binding.root
    /**
     * Reads the lateinit category, so calling this before onCreateView throws; a null name gives
     * an empty title.
     */
    override fun getTitle(): String = category.name ?: ""

    private lateinit var category: Category
    private val args: CategoryFragmentArgs by navArgs()
    private lateinit var itemsAdapter: ItemAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCategoryBinding.inflate(inflater, container, false)

        // Must be set before the view model is built, because the factory receives the category.
        category = args.argCategory
        viewModel = ViewModelProvider(
            this,
            CategoryViewModel.Factory(requireActivity().application, category)
        ).get(CategoryViewModel::class.java)

        itemsAdapter = ItemAdapter.default(this)
        binding.recyclerItems.adapter = itemsAdapter


        // The description view is hidden both when the description is null and when it is empty.
        if (category.description.isNotNullOrEmpty()) {
            binding.tvDescription.text = category.description
            binding.tvDescription.visibility = View.VISIBLE
        } else {
            binding.tvDescription.visibility = View.GONE
        }

        // Drives the progress indicator and chooses between the list and the empty-state text.
        viewModel.items.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showProgress(it.message ?: getString(R.string.please_wait))

                Status.SUCCESS -> {
                    hideProgress()
                    // A null or empty list shows tvNoItem and hides the list, leaving the
                    // adapter's earlier items as they were.
                    if (it.data.isNotNullOrEmpty()) {
                        binding.recyclerItems.visibility = View.VISIBLE
                        binding.tvNoItem.visibility = View.GONE
                        itemsAdapter.setItems(it.data!!)
                    } else {
                        binding.tvNoItem.visibility = View.VISIBLE
                        binding.recyclerItems.visibility = View.GONE
                    }
                }

                Status.ERROR -> {
                    hideProgress()
                    DisplayUtil.longBarShow(binding.root, it.message ?: getString(R.string.unknown_error))?.show()
                }
                else -> {
                }
            }
        }

        // Result of getFullItem, from either a tap or the shared showItem event.
        viewModel.fullItem.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                Status.LOADING -> showProgress(it.message ?: getString(R.string.please_wait))

                Status.SUCCESS -> {
                    // If a success carries no data, an unknown-error snackbar is shown instead of
                    // navigating.
                    hideProgress()
                    (it.data?.let { item ->
                        showFullItem(item)
                    }) ?: showLongSnackBar(getString(R.string.unknown_error))
                }

                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(it.message ?: getString(R.string.unknown_error))
                }
                else -> {
                }
            }
        })

        // Item requests from elsewhere in the app go through the same full-item fetch as a tap
        // here.
        sharedViewModel.showItem.observe(viewLifecycleOwner, EventObserver {
            viewModel.getFullItem(it)
        })

        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the fragment's view.
        _binding = null
    }

    override fun showCartFragment() {
        findNavController().navigate(CategoryFragmentDirections.actionCategoryFragmentToCartFragment())
    }

    private fun showFullItem(item: FullItem) {
        // Checks the fetched stock again, since the value on the list item may be out of date.
        if (item.stockCount == Item.StockStatus.out_of_stock.name) {
            showLongSnackBar(
                String.format(getString(R.string.error_out_of_stock), item.name + " ")
            )
        } else {
            showItemFragment(item)
        }

    }

    private fun showItemFragment(item: FullItem) {
        findNavController().navigate(CategoryFragmentDirections.actionCategoryFragmentToItemFragment(item))
    }

    override fun onItemClick(item: Item) {
        // Out-of-stock list items are refused before any fetch; for example, an item whose
        // stockCount equals "out_of_stock" only shows the snackbar.
        if (item.stockCount == Item.StockStatus.out_of_stock.name) {
            showLongSnackBar(
                String.format(getString(R.string.error_out_of_stock), item.name + " ")
            )
        } else {
            viewModel.getFullItem(item.uuid)
        }
    }
}
