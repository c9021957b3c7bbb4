/*
 * Shows a bottom-sheet form for a five-field postal address and sends it to NewAddressViewModel.
 * Every text change pushes all five fields to the view model, whose form state enables or disables
 * Next. Next passes the fields to save. One result stream opens the validation destination with
 * the returned address. A second result stream writes the address into the previous back-stack
 * entry under "address" and pops. When this entry resumes with an "address" value set by a
 * destination above it, that value is stored in the view model and copied into the fields.
 */
package com.braronia.app.user.address.new_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentNewAddressBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.Address
import com.braronia.core.util.afterTextChanged
import timber.log.Timber

class NewAddressFragment : BaseBottomSheetFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentNewAddressBinding? = null
    override fun getRootView(): View {
        return binding.root
    }

    private val args: NewAddressFragmentArgs by navArgs()
    private lateinit var viewModel: NewAddressViewModel
    override fun getViewModel(): BaseViewModel = viewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNewAddressBinding.inflate(inflater, container, false)

        val application = requireActivity().application
        // Scoped to this fragment, so the same view model and its pending results survive a
        // configuration change.
        viewModel = ViewModelProvider(
            this, NewAddressViewModel.Factory(application)
        ).get(NewAddressViewModel::class.java)

        viewModel.addressFormState.observe(viewLifecycleOwner, EventObserver {
            binding.btnNext.isEnabled = it.isDataValid
        })

        // LOADING shows a wait message, ERROR shows the server message or a generic one, and a
        // SUCCESS with no data counts as invalid.
        viewModel.addressResult.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                Status.LOADING -> showProgress(getString(R.string.please_wait))
                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(it.message ?: getString(R.string.invalid_address))
                }
                Status.SUCCESS -> {
                    hideProgress()
                    val address = it.data
                    if (address != null) {
                        validateAddress(address)
                    } else {
                        showLongSnackBar(getString(R.string.invalid_address))
                    }
                }
            }
        })


        viewModel.address.observe(viewLifecycleOwner, EventObserver {
            // Overrides the form-validity state: after ERROR or SUCCESS, Next is enabled even if
            // the fields are invalid, until the next text change runs the check again.
            binding.btnNext.isEnabled = it.status != Status.LOADING
            when (it.status) {
                Status.LOADING -> showProgress(getString(R.string.please_wait), false)
                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(it.message)
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // Hand the address back to the previous destination
                    val navController = findNavController()
                    // If there is no previous entry, the address is not handed back, but
                    // navigateUp still runs.
                    navController.previousBackStackEntry?.savedStateHandle?.set("address", it.data)
                    navigateUp()
                }
            }
        })

        // Any keystroke in any field re-sends all five current values, so validity always reflects
        // the whole form.
        binding.edtAddress.afterTextChanged { checkDataValid() }
        binding.edtAddress2.afterTextChanged { checkDataValid() }
        binding.edtCity.afterTextChanged { checkDataValid() }
        binding.edtState.afterTextChanged { checkDataValid() }
        binding.edtZipCode.afterTextChanged { checkDataValid() }

        // Fields are read at click time; an empty field arrives as an empty string.
        binding.btnNext.setOnClickListener {
            viewModel.save(
                binding.edtAddress.text.toString(),
                binding.edtAddress2.text.toString(),
                binding.edtCity.text.toString(),
                binding.edtState.text.toString(),
                binding.edtZipCode.text.toString(),
            )
        }

        binding.iconAddress.setAnimation(R.raw.select_location)
        binding.btnClose.setOnClickListener { navigateUp() }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After a configuration change or process death, the currentBackStackEntry
        // points to the dialog destination, so you must use getBackStackEntry()
        // with the specific ID of your destination to ensure we always
        // get the right NavBackStackEntry

        val navBackStackEntry = findNavController().getBackStackEntry(R.id.newAddressFragment)

        // Create our observer and add it to the NavBackStackEntry's lifecycle
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME
                && navBackStackEntry.savedStateHandle.contains("address")
            ) {
                // Filled in by a destination opened above this one; read when this entry resumes
                // after that destination pops.
                // Taken out once, so a later resume keeps the user's edits.
                val address = navBackStackEntry.savedStateHandle.remove<Address>("address")
                Timber.d("Address from observer: ${address?.address} ${address?.city}")
                if (address != null) {
                    // The address is stored before fillFields, whose five setText calls each fire
                    // the text listeners above, running checkDataValid five times with partly
                    // updated fields until the last one.
                    viewModel.saveAddress(address)
                    fillFields(address)
                }
            }
        }
        navBackStackEntry.lifecycle.addObserver(observer)

        // Remove the observer once the view is destroyed
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                navBackStackEntry.lifecycle.removeObserver(observer)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops a destroyed view from being held while the fragment stays on
        // the back stack.
        _binding = null
    }

    private fun fillFields(address: Address) {
        binding.edtAddress.setText(address.address)
        binding.edtAddress2.setText(address.line2)
        binding.edtCity.setText(address.city)
        binding.edtState.setText(address.state)
        binding.edtZipCode.setText(address.zipCode)
    }

    private fun validateAddress(address: Address) {
        // The checkout flag received in this fragment's arguments is passed on unchanged, together
        // with the address returned by the view model and a fixed false.
        Timber.d("args.checkout ${args.stringArgCheckout}")
        val action = NewAddressFragmentDirections
            .actionNewAddressFragmentToValidateAddressFragment(
                args.stringArgCheckout, address, false
            )
        findNavController().navigate(action)
    }


    private fun checkDataValid() {
        viewModel.dataChanged(
            binding.edtAddress.text.toString(),
            binding.edtAddress2.text.toString(),
            binding.edtCity.text.toString(),
            binding.edtState.text.toString(),
            binding.edtZipCode.text.toString(),
        )
    }
}
