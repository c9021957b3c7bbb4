/*
 * Shows a map bottom sheet for confirming an address taken from the navigation arguments, then
 * hands the confirmed address back to the previous screen. onCreateView gives the view model the
 * child map fragment and the address, and observes addressResult. The save button asks the view
 * model for the address, passing the checkout flag. A Success that carries data is stored in the
 * previous back-stack entry before navigating up. onDestroyView clears the map before dropping the
 * binding.
 */
package com.braronia.app.user.address.validate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.maps.SupportMapFragment
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentValidateAddressBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Result
import com.braronia.core.models.Address
import timber.log.Timber

class ValidateAddressFragment : BaseBottomSheetFragment() {

    private val args: ValidateAddressFragmentArgs by navArgs()
    private var _binding: FragmentValidateAddressBinding? = null
    /**
     * Throws if read before onCreateView sets _binding or after onDestroyView clears it, so
     * getRootView only works between those two calls.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: ValidateAddressViewModel
    private lateinit var address: Address


    override fun getViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View = binding.root

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentValidateAddressBinding.inflate(inflater, container, false)
        val application = requireActivity().application
        viewModel = ViewModelProvider(this, ValidateAddressViewModel.Factory(application))
            .get(ValidateAddressViewModel::class.java)
        address = args.address
        draggable = args.draggable
        // The cast throws ClassCastException if the layout has no SupportMapFragment with id map
        // among the child fragments.
        val supportMapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        viewModel.setData(supportMapFragment, address)
        viewModel.addressResult.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is Result.Success -> {
                    // A Success with null data counts as an invalid address and falls through to
                    // the run branch below.
                    it.data?.apply {
                        //deliver it to the previous destination
                        findNavController().previousBackStackEntry?.savedStateHandle?.set("address", this)
                        navigateUp()
                    } ?: run {
                        showLongSnackBar(R.string.error_invalid_address)
                    }
                }
                is Result.Error -> {
                    // In both error branches a null message falls back to the generic
                    // invalid-address string.
                    val msg = it.error ?: getString(R.string.error_invalid_address)
                    showLongSnackBar(msg)
                }
                is Result.ErrorInt -> {
                    val msg = it.errorId ?: R.string.error_invalid_address
                    showLongSnackBar(msg)
                }
                else -> {
                }
            }
        })
        binding.btnSave.setOnClickListener {
            Timber.d("args.checkout ${args.StringArgCheckout}")
            viewModel.getAddress(args.StringArgCheckout)
        }
        Timber.d("Checkout ${args.StringArgCheckout}")
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        return super.onCreateView(inflater, container, savedInstanceState)

    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearMap()
        _binding = null
    }

}
