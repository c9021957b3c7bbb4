/*
 * Bottom sheet that lists the user's addresses, either to choose a delivery address during
 * checkout or to manage them from the profile, as chosen by a navigation argument. It observes the
 * view model's address resource to switch between progress, the list and an empty message. It also
 * observes an address event that closes the sheet after a successful result in checkout mode. Row
 * taps go to the view model's validate, deletion passes through a confirm dialog, and a
 * new-address screen can hand back an address through the saved state of this destination's back
 * stack entry.
 */
package com.braronia.app.user.address.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentAddressesBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.Address
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.isNotNullOrEmpty

class AddressesFragment : BaseBottomSheetFragment(), AddressAdapter.AddressListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter below throws outside
     * that window.
     */
    private var _binding: FragmentAddressesBinding? = null
    private lateinit var viewModel: AddressesViewModel
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    private lateinit var addressAdapter: AddressAdapter
    private val binding: FragmentAddressesBinding
        get() = _binding!!
    override fun getRootView(): View = binding.root
    private val args : AddressesFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAddressesBinding.inflate(inflater, container, false)
        // Scoped to the fragment rather than to its view, so the same instance is returned when
        // the view is recreated.
        viewModel = ViewModelProvider(
            this,
            AddressesViewModel.Factory(requireActivity().application)
        )[AddressesViewModel::class.java]
        // Checkout mode hides the delete buttons on rows and uses the selection title.
        if (isCheckout) {
            addressAdapter = AddressAdapter.checkout( this)
            binding.tvTitle.setText(getString(R.string.title_select_address))
        } else {
            binding.tvTitle.setText(getString(R.string.title_addresses))
            addressAdapter = AddressAdapter.profile(this)
        }
        binding.recyclerAddresses.adapter = addressAdapter
        viewModel.addresses.observe(viewLifecycleOwner, Observer { resource: Resource<List<Address>> ->
            when (resource.status) {
                Status.LOADING -> {
                    // A null message falls back to the generic wait text, so the non-null
                    // assertion below cannot fail.
                    val msg = if (resource.message == null) getString(R.string.please_wait) else resource.message
                    showProgress(msg!!)
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // A null or empty list shows the no-address text and leaves the adapter's
                    // previous data untouched.
                    if (resource.data.isNotNullOrEmpty()) {
                        binding.recyclerAddresses.visibility = View.VISIBLE
                        binding.tvNoAddress.visibility = View.GONE
                        addressAdapter.setData(resource.data)
                    } else {
                        binding.recyclerAddresses.visibility = View.GONE
                        binding.tvNoAddress.visibility = View.VISIBLE
                    }
                }
                Status.ERROR -> {
                    hideProgress()
                    val errorMsg = if (resource.message == null) getString(R.string.unknown_error) else resource.message
                    // The safe call skips showing the bar if the helper returns null.
                    DisplayUtil.longBarShow(binding.root, errorMsg!!)?.show()
                }
            }
        })
        viewModel.address.observe(
            viewLifecycleOwner, EventObserver { result: Result<Address> ->
                if (result !is Result.Success) return@EventObserver
                if (isCheckout) navigateUp()
            }
        )
        binding.btnNewAddress.setOnClickListener { v: View -> addAddress() }
        binding.btnClose.setOnClickListener { v: View -> navigateUp() }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val addressBackStackEntry = findNavController().getBackStackEntry(R.id.nav_addresses)
        // On resume, an address left in the back stack entry's saved state becomes the delivery address
        val observer = LifecycleEventObserver { source, event ->
            val savedStateHandle = addressBackStackEntry.savedStateHandle
            if (event == Lifecycle.Event.ON_RESUME && savedStateHandle.contains("address")) {
                val address = savedStateHandle.get<Address>("address")
                // Outside checkout the returned address is ignored, and a null value stored under
                // the key also leaves the sheet open.
                if (isCheckout) {
                    if (address == null) return@LifecycleEventObserver
                    viewModel.setDeliveryAddress(address)
                    navigateUp()
                }
            }
        }
        // The observer is attached to the back stack entry, which outlives this view, so it is
        // removed when the view lifecycle reaches ON_DESTROY. Without that, it would keep calling
        // into a destroyed view.
        addressBackStackEntry.lifecycle.addObserver(observer)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner?, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_DESTROY) addressBackStackEntry.lifecycle.removeObserver(
                observer
            )
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    private fun addAddress() {
        // Passes the checkout flag and a null second argument to the new-address screen.
        findNavController().navigate(
            AddressesFragmentDirections.actionAddressesFragmentToNewAddressFragment(
                isCheckout,
                null
            )
        )
    }

    override fun onAddressClick(address: Address) {
        // The tap is handed to the view model; the sheet itself closes only through the address
        // event observed above.
        viewModel.validate(address)
    }

    override fun delete(address: Address) {
        // The address is deleted only from the dialog's delete button; the cancel button is given
        // no action.
        com.braronia.app.util.DisplayUtil.customDialog(
            requireActivity(), getString(R.string.title_delete_address), getString(R.string.msg_delete_address),
            getString(R.string.txt_delete), null, getString(R.string.txt_cancel),
            true, { view -> viewModel.delete(address) }, null
        )
    }

    /**
     * Read from the navigation arguments on each access.
     */
    private val isCheckout: Boolean
        get() = args.StringArgCheckout
}
