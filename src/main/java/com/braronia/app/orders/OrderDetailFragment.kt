/*
 * Shows one order's details in a bottom sheet, loaded by the order uuid passed as a navigation
 * argument, and offers receipt and reorder actions. onViewCreated builds the view model for that
 * uuid, then observes two streams: liveOrder fills the fields or shows an error, and reOrdering
 * drives a progress indicator, dialogs and finally addToCart. Reorder starts from a button; if the
 * cart already holds items, the user first chooses whether to keep or clear them. addToCart adds
 * the items, shows a snack bar and closes the sheet 1.5 seconds later. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.braronia.app.orders

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentOrderDetailBinding
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.OrderWithLines
import com.braronia.core.util.CloverUtil
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty

import java.util.ArrayList

class OrderDetailFragment: BaseBottomSheetFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentOrderDetailBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated; getViewModel throws UninitializedPropertyAccessException if
     * called before that.
     */
    private lateinit var viewModel: OrderDetailsViewModel
    private lateinit var orderLineAdapter: OrderLineAdapter

    /**
     * The navArgs delegate reads the fragment's arguments through
     * OrderDetailFragmentArgs.fromBundle on first access.
     */
    private val args: OrderDetailFragmentArgs by navArgs()

    override fun getViewModel(): BaseViewModel? = viewModel

    override fun getRootView(): View = binding.root


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        _binding = FragmentOrderDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val orderUuid = args.orderUuid
        val application = requireActivity().application
        // The factory carries the uuid so the view model is built for this order; scoping to this
        // fragment reuses the same instance across configuration changes.
        val factory = OrderDetailsViewModel.Factory(orderUuid, application)
        viewModel = ViewModelProviders.of(this, factory).get(OrderDetailsViewModel::class.java)


        // Starts empty; fillFields hands it the order lines once the order arrives.
        orderLineAdapter = OrderLineAdapter(ArrayList())
        binding.orderLineList.adapter = orderLineAdapter

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. A null
        // order means none was found for the uuid, so only the error text is shown.
        viewModel.liveOrder.observe(viewLifecycleOwner) { orderWithLines->
            if (orderWithLines != null) {
                fillFields(orderWithLines)
                binding.tvError.visibility = View.GONE
            } else {
                binding.tvError.visibility = View.VISIBLE
                binding.tvError.text = getString(R.string.error_no_order)
            }
        }

        viewModel.reOrdering.observe(viewLifecycleOwner) { resource->
            when(resource.status) {
                Status.LOADING -> {
                    showProgress(getString(R.string.please_wait), false)
                }

                Status.ERROR -> {
                    hideProgress()
                    // An error without a message only hides the progress indicator and shows no
                    // dialog.
                    if (resource.message.isNotNullOrEmpty()) {
                        showCancelableDialog(
                                title = getString(R.string.title_error),
                                msg = resource.message!!,
                                firstAction = null,
                                secondAction = null,
                                cancelTitle = getString(android.R.string.ok))
                    }
                }

                Status.SUCCESS -> {
                    hideProgress()
                    // With a message, items are added only if the user confirms through the
                    // re-order button; cancel leaves the cart unchanged. Without a message they
                    // are added at once.
                    if (resource.message.isNotNullOrEmpty()) {
                        showCancelableDialog(
                                msg = resource.message + "\n" + getString(R.string.content_reorder),
                                title = null,
                                firstAction = getString(R.string.btn_re_order),
                                listener = {
                                    addToCart()
                                },
                                secondAction = null,
                                secondListener = null,
                                cancelTitle = getString(android.R.string.cancel)
                        )
                    } else {
                        addToCart()
                    }
                }
            }
        }


        binding.btnReceipt.setOnClickListener {
            showReceipt(args.orderUuid)
        }

        binding.btnReorder.setOnClickListener {
            // An empty cart reorders directly. Otherwise "keep" calls reorder(false), "clear"
            // calls reorder(true), and cancel does nothing.
            if (viewModel.cartEmpty()) {
                reorder(false)
            } else {
                showCancelableDialog(
                        title = null,
                        msg = getString(R.string.content_cart_not_empty_reorder),
                        firstAction = getString(R.string.action_keep_reorder),
                        listener = {
                            reorder(false)
                        },
                        secondAction = getString(R.string.action_clear_reorder),
                        secondListener = {
                            reorder(true)
                        },
                        cancelTitle = getString(android.R.string.cancel)
                )

            }
        }

        binding.btnClose.setOnClickListener { navigateUp() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view hierarchy is not kept while the fragment outlives its
        // view.
        _binding = null
    }

    /**
     * Adds the lines to the cart, confirms with a snack bar, then waits 1500 ms before navigating
     * up so the message can show first.
     */
    private fun addToCart() {
        viewModel.addItemsToCart()
        showLongSnackBar(getString(R.string.items_added_successfully))
        Handler().postDelayed({ navigateUp() }, 1500)
    }

    /**
     * emptyCart is true only when the user picked the clear-and-reorder action.
     */
    private fun reorder(emptyCart: Boolean) {
        viewModel.reorder(emptyCart)
    }

    private fun showReceipt(orderId: String) {
        // The uuid is appended directly to the base constant with no separator added.
        val receiptUrl = "${CloverUtil.RECEIPT_URL}${orderId}"

        findNavController().navigate(OrderDetailFragmentDirections
                .actionOrderDetailFragmentToWebViewFragment(receiptUrl))
    }


    /**
     * Header texts are always set. Each money row is shown only when its amount is above zero; for
     * example, a tip of zero hides the tip row. Subtotal is always shown, while coupon and address
     * are always hidden.
     */
    private fun fillFields(order: OrderWithLines) {
        val orderObj = order.order

        binding.tvTime.text = orderObj.dateOrder
        binding.tvOrderId.text = orderObj.uuid
        binding.tvStatus.text = orderObj.status

        if (orderObj.specialInstruction.isNotNullOrEmpty()) {
            binding.tvInstructions.text = orderObj.specialInstruction
            binding.layoutInstructions.visibility = View.VISIBLE
        } else {
            binding.layoutInstructions.visibility = View.GONE
        }

        if (orderObj.amount.isGreaterThanZero()) {
            binding.tvTotal.text = MoneyUtils.getFormatAmount(orderObj.amount)
            binding.layoutTotal.visibility = View.VISIBLE
        } else {
            binding.layoutTotal.visibility = View.GONE
        }

        if (orderObj.tipAmount.isGreaterThanZero()) {
            binding.tvTip.text = MoneyUtils.getFormatAmount(orderObj.tipAmount)
            binding.layoutTip.visibility = View.VISIBLE
        } else {
            binding.layoutTip.visibility = View.GONE
        }

        if (orderObj.serviceFee.isGreaterThanZero()) {
            binding.tvServiceFee.text = MoneyUtils.getFormatAmount(orderObj.serviceFee)
            // The elvis operator falls back to the default label only on null; an empty name gives
            // an empty label.
            binding.lblServiceFee.text = orderObj.serviceFeeName ?: getString(R.string.lbl_service_fee)
            binding.layoutServiceFee.visibility = View.VISIBLE
        } else {
            binding.layoutServiceFee.visibility = View.GONE
        }

        if (orderObj.deliveryAmount.isGreaterThanZero()) {
            binding.tvDeliveryFee.text = MoneyUtils.getFormatAmount(orderObj.deliveryAmount)
            binding.lblDeliveryFee.text = orderObj.deliveryName ?: getString(R.string.lbl_delivery)
            binding.layoutDelivery.visibility = View.VISIBLE
        } else {
            binding.layoutDelivery.visibility = View.GONE
        }

        if (orderObj.taxAmount.isGreaterThanZero()) {
            binding.tvTax.text = MoneyUtils.getFormatAmount(orderObj.taxAmount)
            binding.layoutTax.visibility = View.VISIBLE
        } else {
            binding.layoutTax.visibility = View.GONE
        }

        if (orderObj.taxAmount.isGreaterThanZero()) {
            binding.tvTax.text = MoneyUtils.getFormatAmount(orderObj.taxAmount)
            binding.layoutTax.visibility = View.VISIBLE
        } else {
            binding.layoutTax.visibility = View.GONE
        }

        // Subtotal is computed from the order by MoneyUtils, not read from a field, and the row
        // stays visible even at zero.
        val calculatedSubTotal = MoneyUtils.getSubtotal(orderObj)
        binding.tvSubTotal.text = MoneyUtils.getFormatAmount(calculatedSubTotal)
        binding.layoutSubTotal.visibility = View.VISIBLE


        binding.layoutCoupon.visibility = View.GONE
        binding.layoutAddress.visibility = View.GONE


        // When the lines are null or empty, the section is hidden and the adapter is not updated.
        if (order.orderLines.isNotNullOrEmpty()) {
            binding.layoutItems.visibility = View.VISIBLE
            orderLineAdapter.setValue(order.orderLines)
        } else {
            binding.layoutItems.visibility = View.GONE
        }



    }
}
