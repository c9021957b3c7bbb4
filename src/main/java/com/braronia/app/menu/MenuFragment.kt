/*
 * Shows the store's categories in a divided list and loads an item's full details when one is
 * selected elsewhere. The details lead to an out-of-stock message or to showItemFragment.
 * onCreateView inflates the binding, builds MenuViewModel through its Factory, and wires observers
 * that turn each Resource status into progress, list updates or snack bars. The shared view model
 * drives two things: store status swaps the list for a closed-store notice, and showItem starts
 * the full-item fetch. The binding exists only between onCreateView and onDestroyView.
 */
package com.braronia.app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentMenuBinding
import com.braronia.app.home.CategoryAdapter
import com.braronia.core.EventObserver
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.models.Category
import com.braronia.core.models.Item
import com.braronia.core.util.DisplayUtil

class MenuFragment : BaseFragment(), CategoryAdapter.CategoryListener {

    private var _binding: FragmentMenuBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var viewModel: MenuViewModel

    override fun getViewModel(): BaseViewModel = viewModel
    /**
     * Reads binding, so it only works while the view exists.
     */
    override fun getRootView(): View = binding.root

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMenuBinding.inflate(inflater, container, false)

        viewModel = ViewModelProvider(
            this,
            MenuViewModel.Factory(requireActivity().application)
        ).get(MenuViewModel::class.java)

        categoryAdapter = CategoryAdapter(this)
        binding.recyclerCategory.adapter = categoryAdapter
        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The custom divider drawable is applied only if it resolves, otherwise the decoration
        // keeps its default divider.
        ResourcesCompat.getDrawable(resources, R.drawable.divider_categories, null)?.let {
            decoration.setDrawable(it)
        }
        binding.recyclerCategory.addItemDecoration(decoration)

        // Observers use viewLifecycleOwner, so their callbacks stop with the view and never touch
        // the nulled binding.
        viewModel.categories.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> showProgress(result.message ?: getString(R.string.please_wait))
                Status.SUCCESS -> {
                    hideProgress()
                    // result.data may be null here and is passed to setItems as is.
                    categoryAdapter.setItems(result.data)
                }
                Status.ERROR -> {
                    hideProgress()
                    DisplayUtil.longBarShow(
                        binding.root,
                        result.message ?: getString(R.string.unknown_error)
                    )?.show()
                }
            }
        }

        // A closed store hides the menu and shows the notice instead
        sharedViewModel.storeStatus.observe(viewLifecycleOwner) {
            // Exactly one of the list and the notice is visible for any status value.
            binding.recyclerCategory.isVisible = it !is StoreStatus.Close
            binding.includeHideMenu.layoutHideMenu.isVisible = it is StoreStatus.Close
        }

        // Observe full item details
        viewModel.fullItem.observe(viewLifecycleOwner, EventObserver { result ->
            when (result.status) {
                Status.LOADING -> showProgress(result.message ?: getString(R.string.please_wait))
                Status.SUCCESS -> {
                    hideProgress()
                    // A success that carries no data is reported as an unknown error.
                    result.data?.let {
                        showFullItem(it)
                    } ?: run { showLongSnackBar(getString(R.string.unknown_error)) }
                }
                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(result.message ?: getString(R.string.unknown_error))
                }
            }
        })

        // Listen for item selection
        sharedViewModel.showItem.observe(viewLifecycleOwner, EventObserver { item_uuid ->
            viewModel.getFullItem(item_uuid) // fetch the full item only when it is selected
        })

        // The returned view comes from BaseFragment.onCreateView rather than directly from
        // binding.root.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws until the next onCreateView inflates a new one.
        _binding = null
    }

    /**
     * Re-posts the default category query, which makes switchMap fetch categories again.
     */
    override fun onConnect() {
        // reload categories
        viewModel.initData()
    }

    override fun notAvailable(error: String) {
        showLongSnackBar(error)
    }

    override fun onCategoryClick(category: Category) {}

    override fun showCartFragment() {}

    private fun showFullItem(fItem: FullItem) {
        // stockCount is compared as a string with the enum constant's name. A value such as "5"
        // goes on to showItemFragment, and only the exact text out_of_stock blocks the item.
        if (fItem.stockCount == Item.StockStatus.out_of_stock.name) {
            // The item name gets a trailing space before it is formatted into the error string.
            val error = String.format(getString(R.string.error_out_of_stock), "${fItem.name} ")
            showLongSnackBar(error)
        } else {
            showItemFragment(fItem)
        }
    }

    private fun showItemFragment(fItem: FullItem) {}

    override fun getTitle(): String = ""
}
