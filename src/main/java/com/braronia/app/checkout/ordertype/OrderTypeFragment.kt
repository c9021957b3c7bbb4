/*
 * Checkout step where the user picks an order type and a payment method. onCreateView builds the
 * view model, attaches both adapters and observes three streams: the two option lists, which fill
 * their adapters or show an error snackbar, and the selection results, which show a snackbar or a
 * dialog leading back to the store or cart. The Next button runs the view model's step check and
 * moves to the next screen on success. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.braronia.app.checkout.ordertype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentOrderTypeBinding
import com.braronia.core.EventObserver
import com.braronia.core.PayMethod
import com.braronia.core.checkout.ordertype.OrderTypeResult
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.serverData.OrderType
import com.braronia.core.util.isNotNullOrEmpty

class OrderTypeFragment : BaseFragment(), OrderTypeAdapter.OrderTypeListener, PayMethodAdapter.PayMethodListener {

    private var _binding: FragmentOrderTypeBinding? = null
    /**
     * Throws if used outside the view's lifetime, when _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: OrderTypeViewModel

    private lateinit var orderTypeAdapter: OrderTypeAdapter
    private lateinit var payMethodAdapter: PayMethodAdapter

    override fun getTitle(): String = ""

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Hands the inflated root to the base class.
     */
    override fun getRootView(): View {
        return binding.root
    }

    override fun onConnect() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOrderTypeBinding.inflate(inflater, container, false)

        val application = requireActivity().application
        val viewModelFactory = OrderTypeViewModel.Factory(application)
        // Scoped to this fragment, so the same view model is returned on later calls. The factory
        // supplies the Application the view model needs.
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            OrderTypeViewModel::class.java
        )

        orderTypeAdapter = OrderTypeAdapter(this)
        binding.recyclerOrderType.adapter = orderTypeAdapter

        payMethodAdapter = PayMethodAdapter(this)
        binding.recyclerPayMethod.adapter = payMethodAdapter

        // Observers tied to viewLifecycleOwner stop once the view is destroyed, before the binding
        // is cleared.
        viewModel.orderTypes.observe(viewLifecycleOwner, {
            when (it.status) {
                Status.LOADING -> {}
                Status.SUCCESS -> {
                    // Clears an earlier error snackbar once the list loads.
                    hideSnackBar()
                    orderTypeAdapter.setData(it.data)
                }
                Status.ERROR -> showLongSnackBar(it.message ?: getString(R.string.error_ordering_method))
            }
        })

        viewModel.payMethods.observe(viewLifecycleOwner, {
            when (it.status) {
                Status.LOADING -> {}
                Status.SUCCESS -> {
                    hideSnackBar()
                    payMethodAdapter.setData(it.data)
                }
                Status.ERROR -> showLongSnackBar(it.message ?: getString(R.string.error_payment_method))
            }
        })

        viewModel.orderTypeResult.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is OrderTypeResult.Error -> {
                    // A null or empty error shows nothing, here and in the cases below.
                    if (isNotNullOrEmpty(it.error))
                        showLongSnackBar(it.error)
                }
                is OrderTypeResult.MinNotMet -> {
                    if (isNotNullOrEmpty(it.error)) {
                        // When the minimum is not met, the dialog offers to go back shopping.
                        showCancelableDialog(
                            msg = it.error!!,
                            firstAction = getString(R.string.shopping),
                            cancelTitle = getString(R.string.cancel),
                            listener = { backToStore() })
                    }
                }
                is OrderTypeResult.MaxReached -> {
                    if (isNotNullOrEmpty(it.error)) {
                        // When the maximum is reached, the dialog offers to go and update the
                        // cart.
                        showCancelableDialog(
                            msg = it.error!!,
                            firstAction = getString(R.string.update_cart),
                            cancelTitle = getString(R.string.cancel),
                            listener = { updateCart() })
                    }
                }
                is OrderTypeResult.Unavailable -> {
                    if (isNotNullOrEmpty(it.error))
                        showLongSnackBar(it.error)
                }
                else -> {}
            }
        })

        binding.btnNext.setOnClickListener {
            // Disabled so that repeated taps cannot start more checks while one is loading.
            binding.btnNext.isEnabled = false

            viewModel.isStepValid().observe(viewLifecycleOwner, {
                // Re-enabled once the check ends, with SUCCESS or ERROR.
                if (it.status != Status.LOADING) binding.btnNext.isEnabled = true

                when (it.status) {
                    Status.LOADING -> {}
                    Status.SUCCESS -> showStep2()
                    Status.ERROR -> showLongSnackBar(it.message ?: getString(R.string.error))
                }
            })
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references. Any later use of binding throws.
        _binding = null
    }

    /**
     * Both onClick overloads pass the choice to the view model, one for each adapter. The lists
     * redraw only through the observers above.
     */
    override fun onClick(orderType: OrderType) {
        viewModel.setOrderType(orderType)
    }

    override fun onClick(payMethod: PayMethod) {
        viewModel.setPayMethod(payMethod)
    }

    /**
     * Goes to the same destination as updateCart. Only the action string differs, selecting home
     * here and cart there.
     */
    fun backToStore() {
        val direction = OrderTypeFragmentDirections.actionOrderTypeFragmentToMainActivity2(
            getString(R.string.action_show_home)
        )
        findNavController().navigate(direction)
    }

    fun updateCart() {
        val direction = OrderTypeFragmentDirections.actionOrderTypeFragmentToMainActivity2(
            getString(R.string.action_show_cart)
        )
        findNavController().navigate(direction)
    }

    /**
     * Moves to the info step after a successful step check.
     */
    fun showStep2() {
        val action = OrderTypeFragmentDirections.actionOrderTypeFragmentToInfosFragment()
        findNavController().navigate(action)
    }
}
