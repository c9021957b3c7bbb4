/*
 * Shows the stored orders in a list screen: onCreateView inflates the binding and attaches an
 * OrdersAdapter, then onViewCreated gets OrderListViewModel through its Factory and observes its
 * orders, either filling the adapter or showing an error text. Row taps come back through
 * details(), and they and the cart menu item both navigate with OrderListFragmentDirections. The
 * binding exists only from onCreateView to onDestroyView, and orderViewModel is set in
 * onViewCreated, so getViewModel and refresh must not run before that.
 */
package com.braronia.app.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.OrderListBinding
import com.braronia.core.models.Order
import com.braronia.core.util.isNotNullOrEmpty

class OrderListFragment : BaseFragment(), OrdersAdapter.OrderListListener {
    /**
     * Non-null accessor that throws when used outside the view's lifetime, when _binding is null.
     */
    private val binding get() = _binding!!
    private var _binding: OrderListBinding? = null
    private lateinit var orderAdapter: OrdersAdapter
    private lateinit var orderViewModel: OrderListViewModel

    override fun getTitle(): String {
        return ""
    }

    override fun getViewModel(): BaseViewModel{
        return orderViewModel
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so this fragment receives onOptionsItemSelected calls for the cart item.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrderListBinding.inflate(inflater, container, false)
        // The adapter is created here, before onViewCreated registers the observer, so
        // orderAdapter is initialised by the time the first orders arrive.
        setupRecyclerView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderViewModel = ViewModelProviders.of(
            this, OrderListViewModel.Factory(requireActivity().application)
        ).get(OrderListViewModel::class.java)


        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so binding
        // is never read after onDestroyView clears it.
        orderViewModel.orders.observe(viewLifecycleOwner) {

            if (isNotNullOrEmpty(it)) {
                binding.recyclerOrders.visibility = View.VISIBLE
                binding.tvError.visibility = View.GONE
                orderAdapter.setValue(it)
            } else {
                binding.tvError.visibility = View.VISIBLE
                binding.tvError.text = getString(R.string.error_no_order)
                binding.recyclerOrders.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep the destroyed view alive.
        _binding = null
    }

    override fun onConnect() {
    }

    override fun refresh() {
        super.refresh()
        // Posts a new trigger to the view model, which makes it take a fresh LiveData of orders
        // from the repository.
        orderViewModel.getOrders()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_cart) {
            this.findNavController().navigate(
                OrderListFragmentDirections.actionNavOrdersToCartFragment()
            )
            true
        } else false
    }

    private fun setupRecyclerView() {
        orderAdapter = OrdersAdapter(orderListListener = this)
        binding.recyclerOrders.adapter = orderAdapter
    }

    override fun details(order: Order) {
        this.findNavController().navigate(
            OrderListFragmentDirections.actionNavOrdersToOrderDetailFragment(order.uuid)
        )
    }
}
