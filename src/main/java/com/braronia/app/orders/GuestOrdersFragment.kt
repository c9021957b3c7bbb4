/*
 * Screen that lists guest orders and opens a receipt page for the one tapped. The binding and
 * adapter are created in onCreateView, before onViewCreated builds the view model and starts
 * observing its orders, so orderAdapter is already set when the first update arrives. A non-empty
 * update fills the list, while a null or empty one hides the list and shows a no-orders message.
 * The binding is cleared in onDestroyView.
 */
package com.braronia.app.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.OrderListBinding
import com.braronia.core.models.GuestOrder
import com.braronia.core.util.CloverUtil
import com.braronia.core.util.isNotNullOrEmpty

class GuestOrdersFragment : BaseFragment(), GuestOrdersAdapter.OrderListListener {
    private var _binding: OrderListBinding? = null
    private lateinit var orderAdapter: GuestOrdersAdapter
    private lateinit var viewModel: GuestOrdersViewModel

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrderListBinding.inflate(inflater, container, false)
        setupRecyclerView()
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getViewModel returns this lateinit field, so it throws if called before this assignment.
        viewModel = ViewModelProviders.of(
            this, GuestOrdersViewModel.Factory(app = requireActivity().application)
        ).get(GuestOrdersViewModel::class.java)

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // the binding is never read after it is cleared.
        viewModel.orders.observe(viewLifecycleOwner, { orders ->
            if (orders.isNotNullOrEmpty()) {
                binding.recyclerOrders.visibility = View.VISIBLE
                binding.tvError.visibility = View.GONE
                orderAdapter.setValue(orders)
            } else {
                binding.tvError.visibility = View.VISIBLE
                binding.tvError.text = getString(R.string.error_no_order)
                binding.recyclerOrders.visibility = View.GONE
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupRecyclerView() {
        orderAdapter = GuestOrdersAdapter(orderListListener = this)
        binding.recyclerOrders.run {
            adapter = orderAdapter
        }
    }

    override fun details(order: GuestOrder) {
        // Orders without an id are ignored. Otherwise the id is appended directly to
        // CloverUtil.RECEIPT_URL, and the result is passed to the web view screen.
        if (order.orderId.isNotNullOrEmpty()) {
            val url = "${CloverUtil.RECEIPT_URL}${order.orderId}"
            findNavController().navigate(
                GuestOrdersFragmentDirections.actionGuestOrdersFragmentToWebViewFragment(
                    url
                )
            )
        }
    }

    override fun getTitle(): String = ""

    override fun onConnect() {

    }

}
