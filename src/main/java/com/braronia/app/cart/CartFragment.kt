/*
 * Shows the shopping cart as a list with per-item quantity, delete and clear-all actions, and
 * starts checkout only after the shared view model reports the store status. Cart data flows from
 * CartViewModel's fullItems LiveData into updateUI, which refills the adapter and the total line.
 * Adapter callbacks arrive through CartItemListener and are passed on to CartViewModel, some after
 * a confirmation dialog. Checkout runs in CheckoutActivity, and its result decides whether
 * navigation goes to the order-success screen or home.
 */
package com.braronia.app.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.app.base.DetailFragment
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.databinding.FragmentCartBinding
import com.braronia.app.main.SideNavActivity
import com.braronia.core.EventObserver
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.util.isNotNullOrEmpty
import timber.log.Timber

class CartFragment : DetailFragment(), FullItemAdapter.CartItemListener {

    private var _binding: FragmentCartBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!
    private lateinit var itemAdapter: FullItemAdapter
    private lateinit var viewModel: CartViewModel

    override fun getViewModel(): BaseViewModel? {
        return viewModel
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The binding, view model and adapter are all created here, so they are rebuilt each time the
     * view is recreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated first because getRootView and every binding access below dereference _binding
        // and would throw while it is null.
        _binding = FragmentCartBinding.inflate(inflater, container, false)
        val factory: CartViewModel.Factory =
            CartViewModel.Factory(requireActivity().application)
        viewModel = ViewModelProvider(this, factory).get(CartViewModel::class.java)
        itemAdapter = FullItemAdapter(this@CartFragment)

        binding.recyclerCartItem.adapter = itemAdapter
        binding.recyclerCartItem.addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            ).also {
                it.setDrawable(resources.getDrawable(R.drawable.divider, null))
            }
        )
        // Tied to viewLifecycleOwner so updates stop once the view is destroyed, before _binding
        // is cleared in onDestroyView.
        viewModel.fullItems.observe(viewLifecycleOwner, { fullItems ->
            updateUI(fullItems)
        })

        binding.btnCheckout.setOnClickListener {
            // Checkout is not started here; it waits for the status that canCheckout publishes
            // through eventStoreStatus below.
            sharedViewModel.canCheckout()
        }

        // EventObserver wraps the observer so a status is handled once and not replayed after the
        // view is recreated.
        sharedViewModel.eventStoreStatus.observe(viewLifecycleOwner, EventObserver { storeStatus ->
            if (storeStatus != null) {
                // Open checks out at once, AcceptOrderWhenClosed asks for confirmation first, and
                // NoCheckout or Close only shows a message. Any other status does nothing.
                if (storeStatus is StoreStatus.Open) {
                    checkout()
                } else if (storeStatus is StoreStatus.AcceptOrderWhenClosed) {
                    // A null or empty server message falls back to a local string; for example, a
                    // null statusMsg shows store_closed_and_schedule_available.
                    var statusMsg =
                        if (storeStatus.statusMsg.isNotNullOrEmpty()) storeStatus.statusMsg!! else getString(
                            R.string.store_closed_and_schedule_available
                        )
                    // The checkout button runs checkout() through the listener, while cancel only
                    // closes the dialog.
                    storeCloseDialog(
                        statusMsg,
                        getString(R.string.checkout),
                        null,
                        cancelText = getString(android.R.string.cancel),
                        listener = {
                            checkout()
                        })
                } else if (storeStatus is StoreStatus.NoCheckout || storeStatus is StoreStatus.Close) {
                    val statusMsg =
                        if (storeStatus.statusMsg.isNotNullOrEmpty()) storeStatus.statusMsg!! else getString(
                            R.string.store_currently_closed
                        )
                    // This dialog has only the message and offers no way to check out.
                    storeCloseDialog(statusMsg)
                }
            }
        })

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun checkout() {
        val intent = CheckoutActivity.newIntent(requireContext())
        // 11 is the checkout request code handled in onActivityResult
        startActivityForResult(intent, SideNavActivity.REQUEST_CHECKOUT)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other code, or without RESULT_OK, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == SideNavActivity.REQUEST_CHECKOUT) {
            if (data != null && data.hasExtra(SideNavActivity.EXTRA_ACTION)) {
                // Only the "action_show_order" action is handled; any other value leaves the
                // fragment where it is.
                if (data.getStringExtra(SideNavActivity.EXTRA_ACTION)
                    == "action_show_order"
                ) {
                    // Missing long extras default to 0, so an order without a time or total still
                    // gets built.
                    val createdAt = data.getLongExtra("extra_time", 0)
                    val total = data.getLongExtra("extra_total", 0)
                    val orderId = data.getStringExtra("extra_order")
                    val order =
                        PostOrderResponse().also {
                            it.createdTime = createdAt
                            it.total = total
                            it.orderId = orderId
                        }
                    Timber.d("Order $order")
                    // A non-empty order id goes to the success screen with the order as its
                    // argument; a null or empty id goes home instead.
                    if (order.orderId.isNotNullOrEmpty())
                        findNavController().navigate(
                            CartFragmentDirections.actionCartFragmentToSuccessOrderFragment(
                                order
                            )
                        )
                    else
                        findNavController().navigate(CartFragmentDirections.actionCartFragmentToNavHome())
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_clear_cart, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_clear_cart -> {
                // With an empty cart no dialog is shown, yet true is still returned because the
                // menu item was handled.
                if (itemAdapter.itemCount > 0) {
                    val message = getString(R.string.content_clear_cart)
                    showCancelableDialog(
                        null, message,
                        getString(R.string.action_clear_cart),
                        null,
                        getString(android.R.string.cancel),
                        listener = {
                            viewModel.clearCart()
                        },
                        null
                    )
                }
                return true
            }
        }
        // False lets other handlers process menu items this fragment does not own.
        return false
    }


    private fun updateUI(fullItems: ArrayList<FullItem>) {
        // Checkout is enabled only when the list has at least one item.
        binding.btnCheckout.isEnabled = !fullItems.isNullOrEmpty()
        itemAdapter.setItems(fullItems)
        val cartSize = viewModel.cartSize
        val total = viewModel.total
        // Only a count above 1 uses the plural string, so 2 items reads "2 items/Total Cost" plus
        // the total, while both 1 and 0 use the singular string. The total is the formatted string
        // from CartViewModel.total.
        binding.tvTotal.text =
            "$cartSize ${
                getString(
                    if (cartSize > 1)
                        R.string.items
                    else
                        R.string.item
                )
            }" + "/Total Cost ${total}"

    }


    override fun maxReached(uuid: String): Boolean {
        return viewModel.maxReached(uuid)
    }

    override fun onItemClick(item: FullItem) {
    }

    override fun increaseQty(fullItem: FullItem, pos: Int) {
        viewModel.increaseQty(fullItem, pos)
    }

    override fun decreaseQty(fullItem: FullItem, pos: Int) {
        viewModel.decreaseQty(fullItem, pos)
    }

    /**
     * The item is removed only after the user confirms; the name is placed into
     * content_delete_item through String.format.
     */
    override fun delete(fullItem: FullItem, pos: Int) {
        val message = String.format(getString(R.string.content_delete_item), fullItem.name)
        showCancelableDialog(getString(R.string.title_delete_item),
            message,
            getString(R.string.txt_btn_delete),
            null, getString(android.R.string.cancel),
            listener = {
                viewModel.delete(fullItem, pos)
            },
            null)
    }

    override fun getTitle(): String {
        return "Cart"
    }


}
