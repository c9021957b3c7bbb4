/*
 * Runs the checkout screen: a navigation host of checkout fragments sits above an order summary
 * whose rows are bound to LiveData from CheckoutActivityViewModel. Payment events from
 * sharedViewModel (plain submit, credit card, Clover card, order paid) are forwarded to the view
 * model. Its order LiveData then drives a progress dialog, an error dialog, or the hand-off to a
 * payment link or back home. Once orderPaid holds an id, the next destination change finishes the
 * activity with an OK result for the side-nav or bottom-nav host.
 */
package com.braronia.app.checkout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.braronia.app.BuildConfig
import com.braronia.app.R
import com.braronia.app.base.BaseActivity
import com.braronia.app.checkout.ordertype.OrderTypeFragmentDirections
import com.braronia.app.databinding.ActivityCheckoutBinding
import com.braronia.app.main.BottomNavActivity
import com.braronia.app.main.SideNavActivity
import com.braronia.app.user.AddressesListener
import com.braronia.app.util.DisplayUtil
import com.braronia.core.EventObserver
import com.braronia.core.card.AppCreditCard
import com.braronia.core.card.PostCloverCard
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.models.Address
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.isNotNullOrEmpty
import timber.log.Timber

class CheckoutActivity : BaseActivity(), AddressesListener {

    private lateinit var binding: ActivityCheckoutBinding
    private lateinit var viewModel: CheckoutActivityViewModel
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The factory supplies the application to the view model, and ViewModelProvider keeps the
        // same instance across configuration changes.
        viewModel = ViewModelProvider(
            this,
            CheckoutActivityViewModel.Factory(application)
        ).get(CheckoutActivityViewModel::class.java)

        // initViews assigns navController, which onResume reads, so it has to run here in
        // onCreate.
        initViews()
        initListeners()
        initObservers()
    }
    private fun initViews() {
        setSupportActionBar(binding.toolbar)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.checkout_nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        // Once the order has been paid, any navigation leaves the checkout
        navController.addOnDestinationChangedListener { _, _, _ ->
            if (sharedViewModel.orderPaid.value?.peekContent().isNotNullOrEmpty()) {
                showHome(null)
            }
        }

        DisplayUtil.setPrimaryStatusBar(window.decorView, this)
        binding.toolbar.setBackgroundColor(
            ResourcesCompat.getColor(
                resources, R.color.colorPrimary, null
            )
        )
    }

    private fun initListeners() {
        binding.navIcon.setOnClickListener {onBackPressed()}
    }

    private fun initObservers() {
        viewModel.subtotal.observe(this) {
            binding.tvSubtotal.text = MoneyUtils.getFormatAmount(it)
        }

        viewModel.tax.observe(this) {
            // A tax of zero or below hides the whole tax row instead of showing a zero amount; for
            // example, 0 hides it and 1.25 shows the formatted amount.
            if (it > 0) {
                binding.apply {
                    tableTax.visibility = View.VISIBLE
                    tvTax.text = MoneyUtils.getFormatAmount(it)
                }
            } else {
                binding.apply {
                    tableTax.visibility = View.GONE
                }
            }
        }

        // The row is hidden when there is no fee object or its calculatedValue is not positive. A
        // fee without a name falls back to the default service-fee label.
        viewModel.serviceFee.observe(this) { fee ->
            if (fee != null && fee.calculatedValue > 0) {
                binding.apply {
                    tableServiceFee.visibility = View.VISIBLE
                    tvServiceFee.text = MoneyUtils.getFormatAmount(fee.calculatedValue)
                    lblServiceFee.text = fee.name ?: getString(R.string.lbl_service_fee)
                }
            } else {
                binding.apply {
                    tableServiceFee.visibility = View.GONE
                }
            }
        }

        viewModel.deliveryFee.observe(this) {
            if (it > 0) {
                binding.apply {
                    tableDeliveryFee.visibility = View.VISIBLE
                    tvDeliveryFee.text = MoneyUtils.getFormatAmount(it)
                }
            } else {
                binding.apply {
                    tableDeliveryFee.visibility = View.GONE
                }
            }
        }

        // The coupon row follows the same rule as tax: it is shown only for a positive value.
        viewModel.couponValue.observe(this) {
            if (it > 0) {
                binding.apply {
                    tableCoupon.visibility = View.VISIBLE
                    tvCoupon.text = MoneyUtils.getFormatAmount(it)
                }
            } else {
                binding.apply {
                    tableCoupon.visibility = View.GONE
                }
            }
        }

        viewModel.total.observe(this) {
            binding.tvTotal.text = MoneyUtils.getFormatAmount(it)
        }

        // Like the other optional rows, the tip row appears only when the tip is above zero.
        viewModel.tip.observe(this) {
            if (it > 0) {
                binding.apply {
                    tableTip.visibility = View.VISIBLE
                    tvTip.text = MoneyUtils.getFormatAmount(it)
                }
            } else {
                binding.apply {
                    tableTip.visibility = View.GONE
                }
            }
        }

        viewModel.order.observe(this) {
            // A null resource carries no state yet, so it is ignored.
            if (it == null) return@observe
            when (it.status) {
                Status.LOADING -> {
                    showProgress(getString(R.string.creating_order), false)
                }
                Status.ERROR -> {
                    hideProgress()

                    showCancelableDialog(
                        getString(R.string.title_error),
                        it.message ?: getString(R.string.error_create_order),
                        null,
                        null,
                        getString(android.R.string.ok)
                    )
                }
                Status.SUCCESS -> {
                    hideProgress()

                    // A successful response without a payment link is treated as a finished order
                    // and returns home. With a link, sharedViewModel is asked to open it as an
                    // iframe.
                    if (it.data?.paymentLink.isNullOrEmpty()) {
                        backToHome(it.data!!)
                    } else {
                        sharedViewModel.requestIFrame(it.data?.paymentLink!!)
                    }
                }
            }
        }

        // These three routes reach the three submitOrder overloads. A bare submit posts the order,
        // while a card event passes the AppCreditCard or PostCloverCard to the view model.
        sharedViewModel.submitOrder.observe(this, EventObserver { submitOrder() })
        sharedViewModel.creditCard.observe(this, EventObserver { submitOrder(it) })
        sharedViewModel.cloverCard.observe(this, EventObserver { submitOrder(it) })
        sharedViewModel.orderPaid.observe(this, EventObserver { saveOrder(it) })
    }

    private fun backToHome(orderResponse: PostOrderResponse) {
        viewModel.clearCheckout()
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // because LiveData observers run there. showHome therefore runs 100 ms after
        // clearCheckout.
        Handler().postDelayed({
            showHome(orderResponse)
        }, 100)
    }

    private fun saveOrder(orderId: String?) {
        viewModel.saveOrder(orderId)
    }

    override fun onResume() {
        super.onResume()

        // Navigation happens only from orderTypeFragment, because the generated action starts
        // there. From another destination, NavController would throw IllegalArgumentException.
        if (viewModel.showPromptLoginFragment()) {
            if (navController.currentDestination?.id == R.id.orderTypeFragment) {
                navController
                    .navigate(
                        OrderTypeFragmentDirections.actionOrderTypeFragmentToPromptLoginFragment()
                    )
            }
        }
    }

    override fun setTitle(title: String) {
    }

    override fun addAddress() {
    }

    override fun validateAddress(address: Address) {
    }

    override fun setAddress(address: Address, save: Boolean) {
        // When save is false, the address is neither saved nor kept here.
        if (save) viewModel.saveAddress(address)
    }

    private fun submitOrder() {
        viewModel.postOrder()
    }

    private fun submitOrder(creditCard: AppCreditCard?) {
        viewModel.submitOrder(creditCard)
    }

    private fun submitOrder(card: PostCloverCard?) {
        viewModel.submitOrder(card)
    }

    /**
     * order is null when this is reached through the destination-change listener. If neither build
     * flag is set, no result is set, so the caller receives the default RESULT_CANCELED, but the
     * activity still finishes.
     */
    private fun showHome(order: PostOrderResponse?) {
        Timber.d("Order from checkout:  $order")
        if (BuildConfig.IS_SIDE_NAV) {
            setResult(Activity.RESULT_OK, SideNavActivity.successOrderIntent(this, order))
        } else if (BuildConfig.IS_BOTTOM_NAV) {
            setResult(Activity.RESULT_OK, BottomNavActivity.successOrderIntent(this, order))
        }
        finish()
    }
    companion object {
        /**
         * Builds an explicit intent for this activity; no extras are added.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, CheckoutActivity::class.java)
        }
    }


}
