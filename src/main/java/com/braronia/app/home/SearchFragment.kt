/*
 * Shows search results as a default-style item list and reacts to taps on them. The screen's view
 * model is created in onCreateView. Its items LiveData decides whether the list or the empty-state
 * text is shown. Search queries, arriving either from the shared view model or through filter, are
 * passed on to the view model's filter. Tapping an in-stock item asks the shared view model to
 * show it by uuid, while tapping an out-of-stock item only shows a snackbar.
 */
package com.braronia.app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentSearchBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.Item
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.isNotNullOrEmpty

class SearchFragment : BaseFragment(), ItemAdapter.ItemListener {

    private lateinit var viewModel: SearchViewModel
    private var _binding: FragmentSearchBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var itemsAdapter: ItemAdapter
    override fun getViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View = binding.root
    override fun onConnect() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated first because getRootView reads binding, and the base class's onCreateView is
        // called at the end of this method.
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        // The factory receives the application object. Scoping the view model to this fragment
        // keeps it across view recreation but not beyond the fragment itself.
        viewModel = ViewModelProvider(
            this,
            SearchViewModel.Factory(requireActivity().application)
        )[SearchViewModel::class.java]

        itemsAdapter = ItemAdapter.default(this)
        binding.recyclerItems.adapter = itemsAdapter


        // Observing with viewLifecycleOwner stops updates when the view is destroyed, before
        // _binding is set to null in onDestroyView.
        viewModel.items.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    binding.tvNoItem.visibility = View.GONE
                }

                Status.SUCCESS -> {
                    hideProgress()
                    // Three outcomes: a non-empty list is shown and handed to the adapter, an
                    // empty list shows the no-item text, and null data hides both. In the last two
                    // cases the adapter keeps its previous items, hidden.
                    if (it.data.isNotNullOrEmpty()) {
                        binding.recyclerItems.visibility = View.VISIBLE
                        binding.tvNoItem.visibility = View.GONE
                        itemsAdapter.setItems(it.data)
                    } else {
                        if (it.data?.isEmpty() == true) {
                            binding.tvNoItem.visibility = View.VISIBLE
                            binding.recyclerItems.visibility = View.GONE
                        } else {
                            binding.tvNoItem.visibility = View.GONE
                            binding.recyclerItems.visibility = View.GONE
                        }
                    }
                }

                Status.ERROR -> {
                    hideProgress()
                    // Uses the result's message when it has one, otherwise the generic
                    // unknown_error string. The list views are left as they were.
                    DisplayUtil.longBarShow(
                        binding.root,
                        it.message ?: getString(R.string.unknown_error)
                    )?.show()
                }
            }
        }

        // Queries published on the shared view model go straight to this screen's view model,
        // without passing through the filter override below.
        sharedViewModel.search.observe(viewLifecycleOwner, EventObserver {
            viewModel.filter(it)
        })

        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun getTitle(): String = ""

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The base class's handling runs first. The query, which may be null, then goes to the view
     * model.
     */
    override fun filter(query: String?) {
        super.filter(query)
        viewModel.filter(query)
    }

    private fun showFullItem(item: Item) {
        if (item.stockCount == Item.StockStatus.out_of_stock.name) {
            // The item name, followed by a trailing space, is inserted into the error_out_of_stock
            // format string.
            val message = String.format(
                getString(R.string.error_out_of_stock),
                "${item.name} "
            )
            showLongSnackBar(message)
        } else {
            showItemFragment(item)
        }

    }

    private fun showItemFragment(item: Item) {
        // Navigation is left to the shared view model, which receives only the item's uuid.
        sharedViewModel.showItem(item.uuid)
    }

    /**
     * Out-of-stock items, matched by the stock status name, get a snackbar and never open. All
     * other items go through showFullItem to the shared view model's showItem.
     */
    override fun onItemClick(item: Item) {
        if (item.stockCount == Item.StockStatus.out_of_stock.name) {
            val message = String.format(
                getString(R.string.error_out_of_stock),
                "${item.name} "
            )
            showLongSnackBar(message)
        } else {
            showFullItem(item)
        }
    }
}
