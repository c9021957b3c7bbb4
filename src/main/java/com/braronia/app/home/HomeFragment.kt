/*
 * Runs the home screen, which shows a category list, a popular-items list, a favorites list and a
 * location bar, all fed from HomeViewModel and the shared view model. onCreateView inflates the
 * binding, builds the view model and the adapters, registers every observer and then calls
 * initData. Each data stream carries a LOADING, SUCCESS or ERROR status, and that status drives
 * the progress indicator, section visibility or a snackbar. Item taps and shared "show item"
 * events both end in getFullItem, whose result opens the item screen unless the item is out of
 * stock.
 */
package com.braronia.app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentHomeBinding
import com.braronia.core.EventObserver
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.models.Category
import com.braronia.core.models.Item
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.isNotNullOrEmpty
import timber.log.Timber

/**
 * Passes itself to the adapters as the listener, so their click and "not available" callbacks
 * arrive at the overrides below.
 */
class HomeFragment : BaseFragment(), CategoryAdapter.CategoryListener, ItemAdapter.ItemListener {

    override fun getTitle(): String = ""

    private lateinit var homeViewModel: HomeViewModel

    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var popularAdapter: ItemAdapter
    private lateinit var favoriteAdapter: ItemAdapter

    /**
     * Holds a value only between onCreateView and onDestroyView, and the binding getter throws
     * outside that window.
     */
    private var _binding: FragmentHomeBinding? = null

    override fun getViewModel(): BaseViewModel = homeViewModel

    /**
     * Reads through the non-null binding, so it is valid only while the view exists.
     */
    override fun getRootView(): View = binding.root

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentHomeBinding.inflate(inflater, container, false)

        val viewModelFactory = HomeViewModel.Factory(requireActivity().application)
        // The view model is scoped to this fragment rather than its view, so it outlives view
        // recreation and its LiveData keeps its last value.
        homeViewModel = ViewModelProvider(this, viewModelFactory)[HomeViewModel::class.java]

        categoryAdapter = CategoryAdapter(this)
        binding.recyclerCategory.adapter = categoryAdapter

        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The drawable lookup can return null, and in that case the decoration keeps its default
        // divider.
        val d = ResourcesCompat.getDrawable(
            resources, R.drawable.divider_categories, null
        )
        if (d != null) {
            itemDecoration.setDrawable(d)
        }
        binding.recyclerCategory.addItemDecoration(itemDecoration)


        popularAdapter = ItemAdapter.popular(this)
        binding.recyclerPopular.adapter = popularAdapter

        favoriteAdapter = ItemAdapter.favorite(this)
        binding.recyclerFavorites.adapter = favoriteAdapter

        // Each emission is a resource whose status decides how the screen reacts.
        homeViewModel.categories.observe(viewLifecycleOwner) { res ->
            when (res.status) {
                Status.LOADING -> {
                    Timber.d("Loading from categories")
                    // Show progressBar if list is empty
                    if (categoryAdapter.itemCount <= 0) {
                        showProgress(res.message ?: getString(R.string.please_wait))
                    }
                }
                Status.SUCCESS -> {
                    hideProgress()
                    categoryAdapter.setItems(res.data)
                }
                Status.ERROR -> {
                    hideProgress()
                    DisplayUtil.longBarShow(
                        binding.root,
                        res.message ?: getString(R.string.unknown_error)
                    )?.show()
                }
            }
        }
        // LOADING is ignored here because the categories stream already shows progress.
        homeViewModel.mostPopular.observe(viewLifecycleOwner) { res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideProgress()
                    // Null data and an empty list both hide the whole popular section, header
                    // included.
                    if (res.data.isNullOrEmpty()) {
                        binding.layoutPopular.visibility = View.GONE
                    } else {
                        binding.layoutPopular.visibility = View.VISIBLE
                        popularAdapter.setItems(res.data)
                    }
                }
                Status.ERROR -> hideProgress()
                else -> {}
            }
        }

        // Uses the same rules as the popular list: progress is hidden on any outcome, and the
        // section is hidden when there is nothing to show.
        homeViewModel.favorites.observe(viewLifecycleOwner) { res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideProgress()
                    if (res.data.isNullOrEmpty()) {
                        binding.layoutFavorites.visibility = View.GONE
                    } else {
                        binding.layoutFavorites.visibility = View.VISIBLE
                        favoriteAdapter.setItems(res.data)
                    }
                }
                Status.ERROR -> hideProgress()
                else -> {}
            }
        }

        // The result of getFullItem, requested either by an item tap or by the shared showItem
        // event.
        homeViewModel.fullItem.observe(viewLifecycleOwner, EventObserver { res ->
            when (res.status) {
                Status.LOADING -> {
                    Timber.d("Loading from fullItem")
                    showProgress(res.message ?: getString(R.string.please_wait))
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // A SUCCESS with null data is reported as an unknown error, so nothing is
                    // navigated to.
                    res?.data?.let {
                        showFullItem(it)
                    } ?: showLongSnackBar(getString(R.string.unknown_error))
                }
                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(res.message ?: getString(R.string.unknown_error))
                }
            }
        })

        homeViewModel.isMultiLocation.observe(viewLifecycleOwner) { isMulti ->
            Timber.d("isMultiLocation $isMulti")
            // The bar is shown only when there are several locations and the user has not hidden
            // it. The hidden flag is read only when isMultiLocation emits.
            binding.layoutLocation.visibility =
                if (isMulti && !homeViewModel.isHideLocationUi()) View.VISIBLE else View.GONE
        }

        // A null location is ignored. A new location reloads the home data, since the lists depend
        // on it.
        homeViewModel.location.observe(viewLifecycleOwner) { location ->
            location?.let {
                Timber.d("Location change")
                homeViewModel.initData()
                binding.tvLocationName.text = it.name
                val address = it.address
                // The address line collapses when the address is absent, so the name sits alone.
                if (address.isNotNullOrEmpty()) {
                    binding.tvLocationAddress.text = address
                    binding.tvLocationAddress.visibility = View.VISIBLE
                } else {
                    binding.tvLocationAddress.visibility = View.GONE
                }
            }
        }

        sharedViewModel.storeStatus.observe(viewLifecycleOwner) { status ->
            Timber.d("storeStatus $status")
            // Unknown hides both the content and the closed-store panel. Close shows only the
            // panel, and every other status shows only the content.
            binding.layoutContent.isVisible =
                (status !is StoreStatus.Close && status !is StoreStatus.Unknown)
            binding.includeHideMenu.layoutHideMenu.isVisible = (status is StoreStatus.Close)
        }

        binding.btnHide.setOnClickListener {
            homeViewModel.hideLocationUI()
        }

        binding.btnChange.setOnClickListener {
            showLocationsFragment()
        }

        // Lets other screens ask this one to open an item by its id, which takes the same fetch
        // path as a tap.
        sharedViewModel.showItem.observe(viewLifecycleOwner,
            EventObserver { itemId ->
                homeViewModel.getFullItem(itemId)
            })

        sharedViewModel.promptLocations.observe(viewLifecycleOwner,
            EventObserver {
                Timber.d("promptLocations call $it")
                // The event value is a flag, and only true opens the location picker.
                if (it) showLocationsFragment()
            })

        // Loads data once the observers are attached, so the first results are not missed.
        homeViewModel.initData()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops this fragment from holding destroyed views.
        _binding = null
    }

    override fun showCartFragment() {
        val action = HomeFragmentDirections.actionNavHomeToCartFragment()
        findNavController().navigate(action)
    }

    private fun showLocationsFragment() {
        // Navigates only while the current destination is home. An action from another destination
        // would throw, for example on a repeated prompt or a double tap.
        findNavController().currentDestination?.id?.let { id ->
            if (id == R.id.nav_home) {
                val action = HomeFragmentDirections.actionNavHomeToLocationsFragment()
                findNavController().navigate(action)
            }
        }
    }

    private fun showFullItem(item: FullItem) {
        // stockCount is compared as text with the enum constant's name, so only the exact string
        // out_of_stock blocks the item. The item name is passed into the message with a trailing
        // space.
        if (item.stockCount == Item.StockStatus.out_of_stock.name) {
            showLongSnackBar(
                String.format(
                    getString(R.string.error_out_of_stock),
                    "${item.name} "
                )
            )
        } else {
            showItemFragment(item)
        }
    }

    private fun showItemFragment(item: FullItem) {
        val action = HomeFragmentDirections.actionNavHomeToItemFragment(item);
        findNavController().navigate(action)
    }

    /**
     * Reloads all home data when the connection returns.
     */
    override fun onConnect() {
        homeViewModel.initData()
    }

    override fun onCategoryClick(category: Category) {
        showCategory(category)
    }

    override fun notAvailable(error: String) {
        showLongSnackBar(error)
    }

    fun showCategory(category: Category) {
        val action = HomeFragmentDirections.actionNavHomeToCategoryFragment(category);
        findNavController().navigate(action)
    }

    override fun onItemClick(item: Item) {
        // The stock check happens before the network fetch, so an out-of-stock tap costs no
        // request.
        if (item.stockCount == Item.StockStatus.out_of_stock.name) {
            showLongSnackBar(
                String.format(
                    getString(R.string.error_out_of_stock),
                    "${item.name} "
                )
            )
        } else homeViewModel.getFullItem(item.uuid)
    }
}
