/*
 * Drives the final checkout screen, where the order schedule, tip, coupon and special instructions
 * are shown and edited before the order is placed. In onCreateView it inflates the binding,
 * creates a LastStepViewModel, attaches adapters to the three spinners and subscribes to the view
 * model's LiveData, turning each value into view visibility and content. User input goes back the
 * other way through spinner listeners, text watchers and click handlers that call view model
 * methods. When the view model publishes mResult, the fragment opens the card info screen, submits
 * through the shared view model, or shows an error; a payment URL from the shared view model opens
 * the iframe screen. The binding exists only between onCreateView and onDestroyView.
 */
package com.braronia.app.checkout.lastStep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentLastStepBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.util.afterTextChanged
import com.braronia.core.util.isNotNullOrEmpty
import timber.log.Timber

class LastStepFragment : BaseFragment() {
    private var _binding: FragmentLastStepBinding? = null
    /**
     * Throws if read while _binding is null, so any use before inflation or after onDestroyView
     * fails.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: LastStepViewModel

    private lateinit var tipsAdapter: TipAdapter
    private lateinit var daysAdapter: StringAdapter
    private lateinit var timesAdapter: StringAdapter

    /**
     * Reads binding, so this is only valid once onCreateView has inflated the layout.
     */
    override fun getRootView(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated first because every later step, including the super call at the end, reads
        // binding.
        _binding = FragmentLastStepBinding.inflate(inflater, container, false)

        val vmFactory = LastStepViewModel.Factory(requireActivity().application)
        // The view model is scoped to this fragment and built by its Factory, which takes the
        // Application.
        viewModel = ViewModelProvider(this, vmFactory).get(LastStepViewModel::class.java)

        binding.edtTip.setCurrency("")
        tipsAdapter = TipAdapter()
        binding.spinnerTips.adapter = tipsAdapter

        daysAdapter = StringAdapter()
        binding.spinnerDays.adapter = daysAdapter

        timesAdapter = StringAdapter()
        binding.spinnerTime.adapter = timesAdapter

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are not left pointing at a nulled binding. An empty or null day list hides the whole
        // time selection block.
        viewModel.scheduleDays.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                binding.layoutSelectTime.visibility = View.GONE
            } else {
                binding.layoutSelectTime.visibility = View.VISIBLE
                daysAdapter.setData(it)
            }
        }

        // Unlike days, an empty time list hides only the time spinner and leaves the surrounding
        // layout as it is.
        viewModel.scheduleTimes.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                binding.spinnerTime.visibility = View.GONE
            } else {
                binding.spinnerTime.visibility = View.VISIBLE
                timesAdapter.setData(it)
            }
        }

        viewModel.todayHours.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                binding.layoutTodayOrderingHours.visibility = View.GONE
            } else {
                binding.layoutTodayOrderingHours.visibility = View.VISIBLE
                binding.tvTodayHours.text = it
            }
        }

        viewModel.storeOpen.observe(viewLifecycleOwner,
            EventObserver {
                // Only an explicit false shows the closed label; null and true both hide it.
                if (it == false) {
                    binding.tvStoreState.visibility = View.VISIBLE
                    binding.tvStoreState.text = getString(R.string.state_closed)
                } else {
                    binding.tvStoreState.visibility = View.GONE
                }
            }
        )

        // The schedule notice appears only for an explicit true.
        viewModel.orderWhenClosed.observe(viewLifecycleOwner) {
            if (it == true) {
                binding.tvScheduleAvailable.visibility = View.VISIBLE
                binding.tvScheduleAvailable.text = getString(R.string.schedule_available)
            } else {
                binding.tvScheduleAvailable.visibility = View.GONE
            }
        }

        viewModel.specialInstructions.observe(viewLifecycleOwner) {
            // The section is hidden only when the data is null or acceptance is explicitly false,
            // so a null acceptSpecialInstructions still shows it.
            if (it == null || it.acceptSpecialInstructions == false) {
                binding.layoutInstructions.visibility = View.GONE
            } else {
                binding.layoutInstructions.visibility = View.VISIBLE
                binding.tvInstructionNote.text = it.text ?: ""
                binding.edtInstructions.setText(it.value)
            }
        }

        viewModel.useCoupon.observe(viewLifecycleOwner) {
            if (it) {
                binding.layoutCoupon.visibility = View.VISIBLE
            } else {
                binding.layoutCoupon.visibility = View.GONE
            }
        }

        // While checking, a progress dialog is shown. An error hides it and shows the server
        // message, or a default text if there is none. Success swaps the editable code field and
        // apply button for a read-only label with the applied code and a remove button.
        viewModel.verifyCoupon.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                Status.LOADING -> {
                    showProgress(getString(R.string.please_wait))
                }
                Status.ERROR -> {
                    hideProgress()
                    val msg = it.message?: getString(R.string.error_applying_cpn)
                    showCancelableDialog(
                        "Error", msg, null,
                        null, getString(android.R.string.ok))
                }
                Status.SUCCESS -> {
                    hideProgress()
                    binding.edtCouponCode.visibility = View.GONE
                    binding.edtCouponCode.setText("")
                    binding.btnApplyCoupon.visibility = View.GONE
                    binding.btnRemoveCpn.visibility = View.VISIBLE
                    binding.tvCouponCode.visibility = View.VISIBLE
                    binding.tvCouponCode.text = it.data
                }
            }
        })

        // Reached when the tip list arrives. It fills the adapter, then picks the spinner position
        // from the view model's default tip.
        viewModel.mTips.observe(viewLifecycleOwner) {
            if (it.isNotNullOrEmpty()) {
                binding.layoutTips.visibility = View.VISIBLE
                tipsAdapter.setData(it!!)

                val defaultTip = viewModel.defaultTip()
                // A positive default selects its position in the adapter, or position 0 if it is
                // not in the list. Otherwise the index equal to the list size is selected. For
                // example, with three tips and no default, position 3 is chosen.
                val selectedPos = if (defaultTip > 0) {
                    val ret = tipsAdapter.getPosition(defaultTip)
                    if (ret == -1) {
                        //Select the default tip value
                        //but value don't exist in the tip array
                        0
                    } else {
                        ret
                    }
                } else {
                    //Select the select option
                    it.size
                }
                Timber.d("defaultTip $defaultTip selectedPos $selectedPos")
                // The selection can fire the spinner listener, which then requests the tip value
                // for the chosen item.
                binding.spinnerTips.setSelection(selectedPos, true)
            } else {
                binding.layoutTips.visibility = View.GONE
            }
        }

        // The spinner listener is detached while the computed tip is written into edtTip and
        // restored afterwards, so no spinner callback can call getTipValue during the write.
        viewModel.tipValue.observe(viewLifecycleOwner, EventObserver {
            Timber.d("tipValue $it")
            val listener = binding.spinnerTips.onItemSelectedListener
            binding.spinnerTips.onItemSelectedListener = null
            binding.edtTip.setText(it.toString())
            binding.spinnerTips.onItemSelectedListener = listener
        })

        // True data continues checkout, either to card entry when the view model requires a card
        // or straight to submission. False or null data shows the error string, or a generic
        // error, in a snackbar.
        viewModel.mResult.observe(viewLifecycleOwner, EventObserver {
            if (it.data == true) {
                if (viewModel.requireCreditCard()) {
                    requestStandardCardInfo()
                } else {
                    submitOrder()
                }
            } else {
                val errorString = it.errorString?: getString(R.string.error)
                showLongSnackBar(errorString)
            }
        })

        viewModel.nextBtnText.observe(viewLifecycleOwner, EventObserver {
            binding.btnCheckout.text = it
        })

        // A non-empty address shows the ordering from block; null or empty hides it.
        viewModel.showLocationAddress.observe(viewLifecycleOwner,
            EventObserver {
                Timber.d("Current location $it")
                if (it.isNotNullOrEmpty()) {
                    binding.layoutOrderingFrom.visibility = View.VISIBLE
                    binding.tvMerchantAddress.text = it
                } else {
                    binding.layoutOrderingFrom.visibility = View.GONE
                }
            })

        binding.spinnerDays.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?,
                    position: Int, id: Long
                ) {
                    // The chosen day goes back to the view model, which is expected to publish the
                    // matching scheduleTimes.
                    viewModel.setSelectedDay(daysAdapter.getItem(position))
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        binding.spinnerTime.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?,
                    position: Int, id: Long
                ) {
                    viewModel.setSelectedTime(timesAdapter.getItem(position))
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        binding.spinnerTips.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                val tip = tipsAdapter.getItem(position)
                // An item equal to -1.0 sends no request, so choosing it leaves the current tip
                // unchanged.
                if (tip != -1.0) {
                    viewModel.getTipValue(tip)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.btnApplyCoupon.setOnClickListener {
            viewModel.checkCoupon(binding.edtCouponCode.text.toString())
        }

        // Clears the coupon in the view model and puts the views back into input mode.
        // edtCouponCode is hidden and then shown again, so it ends visible and empty.
        binding.btnRemoveCpn.setOnClickListener {
            viewModel.clearCoupon()
            binding.edtCouponCode.visibility = View.GONE
            binding.tvCouponCode.visibility = View.GONE
            binding.btnRemoveCpn.visibility = View.GONE

            binding.edtCouponCode.setText("")
            binding.edtCouponCode.visibility = View.VISIBLE
            binding.btnApplyCoupon.visibility = View.VISIBLE
        }

        binding.edtCouponCode.afterTextChanged {
            // Apply stays disabled until the code field contains text.
            binding.btnApplyCoupon.isEnabled = it.isNotNullOrEmpty()
        }

        // Every edit of the tip field is pushed to the view model. Text that cannot be parsed
        // raises NumberFormatException, which is only logged, so the view model keeps its previous
        // tip.
        binding.edtTip.afterTextChanged {
            try {
                viewModel.setTip(binding.edtTip.cleanIntValue)
            } catch (ex: NumberFormatException) {
                Timber.d(ex)
            }
        }

        binding.btnCheckout.setOnClickListener {
            // The instruction text is sent even when the instructions layout is hidden.
            viewModel.onNextClick(binding.edtInstructions.text.toString())
        }

        // sharedViewModel comes from BaseFragment. A null URL is ignored; otherwise the URL is
        // handed to the iframe screen.
        sharedViewModel.paymentUrl.observe(viewLifecycleOwner, EventObserver {
            if (it != null) {
                requestCloverForm(it)
            }
        })

        // By this point the binding is set, so the base class can obtain the root through
        // getRootView.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getTitle(): String {
        return ""
    }

    override fun onConnect() {}

    /**
     * Dropping the binding releases the view hierarchy. From then on any binding access throws
     * until the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    private fun submitOrder() {
        sharedViewModel.submitOrder()
    }

    /**
     * The card info screen is opened without arguments, so the card data is collected there.
     */
    private fun requestStandardCardInfo() {
        findNavController().navigate(
            LastStepFragmentDirections.actionLastStepFragmentToCardInfoFragment()
        )
    }

    /**
     * The payment URL travels as a navigation argument to the iframe screen.
     */
    private fun requestCloverForm(url: String) {
        findNavController().navigate(
            LastStepFragmentDirections.actionLastStepFragmentToIFrameFragment(url)
        )
    }
}
