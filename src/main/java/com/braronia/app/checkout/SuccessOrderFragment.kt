/*
 * Bottom sheet shown after an order is placed. It fills the date, total and a success animation
 * from the order passed as a navigation argument, and offers close, home and receipt buttons. The
 * binding exists from onCreateView until onDestroyView, where it is cleared. The receipt button
 * navigates to the web view with a receipt URL built from the order id.
 */
package com.braronia.app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentSuccessOrderBinding
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.TimeUtil
import com.braronia.core.util.isNotNullOrEmpty
import timber.log.Timber

class SuccessOrderFragment : BaseBottomSheetFragment() {

    private var _binding: FragmentSuccessOrderBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val args by navArgs<SuccessOrderFragmentArgs>()

    override fun getViewModel(): BaseViewModel? = null


    /**
     * Valid only while the binding is set.
     */
    override fun getRootView(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSuccessOrderBinding.inflate(inflater, container, false)


        val order = args.order
        Timber.d(order.toString())

        binding.apply {

            btnHome.setOnClickListener {

                dismiss()
            }

            btnReceipt.setOnClickListener {
                // The button does nothing when the order has no id; this check is what keeps the
                // !! below from failing.
                if (order.orderId.isNotNullOrEmpty()) {
                    showReceipt(order.orderId!!)
                }
            }

            btnClose.setOnClickListener {
                dismiss()
            }

            // A missing creation time falls back to the current clock time, so the date always
            // shows something.
            tvDate.text =
                TimeUtil.formatDate(order.createdTime ?: System.currentTimeMillis())
            tvTotal.text = MoneyUtils.getFormatAmount(order.total)
            iconSuccess.setAnimation(R.raw.anim_success)
        }


        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun showReceipt(orderId: String) {

        // The order id is appended to a fixed receipt path and opened through the web view
        // destination.
        val url = "https://www.clover.com/r/$orderId"

        val action = SuccessOrderFragmentDirections.actionSuccessOrderFragmentToWebViewFragment(
            url
        )
        findNavController().navigate(action)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding is not held after its views are destroyed.
        _binding = null
    }
}
