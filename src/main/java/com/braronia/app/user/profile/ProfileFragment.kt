/*
 * Shows the signed-in user's profile and runs phone verification from it. onCreateView inflates
 * the binding, gets a ProfileViewModel, and wires observers that turn its LiveData into views,
 * snackbars, a dialog and navigation. Text edits flow back into the view model. Verification takes
 * two steps: isValidPhone reports through phoneValid, and confirming the dialog calls sendCode.
 * sendCode reports through sendCodeState, and a returned code opens the verification screen. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.braronia.app.user.profile

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentProfileBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.User
import com.braronia.core.util.PhoneState
import com.braronia.core.util.afterTextChanged
import com.braronia.core.util.isNotNullOrEmpty

class ProfileFragment : BaseFragment() {
    private lateinit var viewModel: ProfileViewModel
    private var _binding: FragmentProfileBinding? = null
    /**
     * This throws when _binding is null, so it is usable only while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
    
    /**
     * Both read state that onCreateView sets, so calling them earlier throws: viewModel is
     * lateinit and binding asserts non-null.
     */
    override fun getViewModel(): BaseViewModel = viewModel
    override fun getRootView(): View = binding.root

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        val application = requireActivity().application
        // The view model is scoped to this fragment, so it outlives configuration changes but not
        // the fragment itself.
        viewModel = ViewModelProvider(this, ProfileViewModel.Factory(application))
            .get(ProfileViewModel::class.java)

        // The observers are tied to viewLifecycleOwner, so none of them runs after onDestroyView
        // has cleared the binding.
        viewModel.user.observe(viewLifecycleOwner) { updateInfos(it) }
        
       
        viewModel.phoneValid.observe(viewLifecycleOwner, EventObserver { response ->
            when (response.status) {
                // The unlimited snackbar stays up while validation runs, and both ERROR and
                // SUCCESS hide it first.
                Status.LOADING -> showUnlimitedSnackBar(resources.getString(R.string.please_wait))
                Status.ERROR -> {
                    hideSnackBar()
                    showLongSnackBar(
                        response.message ?: resources.getString(R.string.invalid_phone)
                    )
                }
                Status.SUCCESS -> {
                    hideSnackBar()
                    // Non-empty data is formatted into the dialog text. Null or empty data is
                    // reported the same way as an invalid phone.
                    if (response.data.isNotNullOrEmpty())
                        showCancelableDialog(
                            resources.getString(R.string.title_dialog_verify_phone),
                            String.format(
                                resources.getString(R.string.content_dialog_verify_phone),
                                response.data
                            ),
                            resources.getString(android.R.string.ok),
                            null,
                            resources.getString(android.R.string.cancel),
                            {
                                // Only the positive button starts sending the code. Cancel has no
                                // action.
                                viewModel.sendCode()
                            },
                            null)
                    else
                        showLongSnackBar(
                            resources.getString(R.string.invalid_phone)
                        )

                }
            }
        })

        
        viewModel.sendCodeState.observe(viewLifecycleOwner, EventObserver { response ->
            binding.btnVerifyPhone.isEnabled = response.status != Status.LOADING
            when (response.status) {
                Status.LOADING -> showProgress(
                    resources.getString(R.string.please_wait)
                )
                Status.ERROR -> {
                        hideProgress()
                    hideSnackBar()
                    showLongSnackBar(
                        response.message ?: resources.getString(R.string.error_phone_verify)
                    )
                }
                Status.SUCCESS -> {
                        hideProgress()
                    hideSnackBar()
                    // A success without data does not navigate. It shows the message, or the
                    // generic verify error if there is none.
                    response.data?.let {
                        showCodeVerificationFragment(it)
                    } ?:showLongSnackBar(
                        response.message ?: resources.getString(R.string.error_phone_verify)
                    )
                }
            }
        })
    

        

        viewModel.phoneState.observe(viewLifecycleOwner, EventObserver {
            // MustVerify shows the button and hides the label, and Verified does the reverse. Any
            // other state hides both.
            binding.btnVerifyPhone.visibility =
                if (it == PhoneState.MustVerify) View.VISIBLE else View.GONE
            binding.lblVerified.visibility =
                if (it == PhoneState.Verified) View.VISIBLE else View.GONE
        })

        // While the edit form is open above, its own phone check takes these events, so they are
        // left unhandled here.
        sharedViewModel.phoneVerified.observe(viewLifecycleOwner) { event ->
            if (!editFormOpen()) event?.getContentIfNotHandled()?.let { viewModel.setVerifiedPhone() }
        }

        // Same guard as above. A send-code request received here restarts from validation, so the
        // confirmation dialog appears again.
        sharedViewModel.sendCode.observe(viewLifecycleOwner) { event ->
            if (!editFormOpen()) event?.getContentIfNotHandled()?.let { viewModel.isValidPhone() }
        }
        

        // Each edit is pushed to the view model immediately, so its copy follows the form.
        binding.tvName.afterTextChanged {
            viewModel.setName(it)
        }

        binding.tvPhone.afterTextChanged {
            viewModel.setPhone(it)
        }

        binding.tvEmail.afterTextChanged {
            viewModel.setEmail(it)
        }

        binding.btnVerifyPhone.setOnClickListener {
            viewModel.isValidPhone()
        }

        binding.btnEditInfo.setOnClickListener {
            showEditProfile()
        }

        binding.btnChangePassword.setOnClickListener { findNavController().navigate(
            ProfileFragmentDirections.actionNavProfileToChangePasswordFragment()) }
        binding.btnOrders.setOnClickListener { findNavController().navigate(R.id.nav_orders) }

        binding.btnAddresses.setOnClickListener { showAddresses() }

        binding.btnLogout.setOnClickListener { logout() }


       

       

        // The view returned here is whatever the base class builds. The binding root reaches the
        // base class through getRootView.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment from holding the destroyed view hierarchy
        // while the fragment itself lives on.
        _binding = null
    }
    override fun getTitle(): String = ""
    override fun showCartFragment() {
        super.showCartFragment()
        findNavController().navigate(R.id.cartFragment)
    }

    private fun logout() {
        sharedViewModel.logout()
    }

    private fun showEditProfile() {
        findNavController().navigate(ProfileFragmentDirections.actionProfileFragmentToEditProfileFragment())
    }

    private fun showAddresses() {
        findNavController().navigate(ProfileFragmentDirections.actionNavProfileToAddressNavigation(false))
    }

    private fun showCodeVerificationFragment(code:String) {
        findNavController().navigate(ProfileFragmentDirections.actionNavProfileToCodeVerificationFragment2(code))
    }
    override fun onConnect() {

    }

    /**
     * A null user means there is nothing to show, so the screen reports an error and leaves
     * instead.
     */
    private fun updateInfos(user: User?) {
        user?.let {
            binding.tvName.visibility = View.VISIBLE
            binding.tvPhone.visibility = View.VISIBLE
            binding.tvEmail.visibility = View.VISIBLE
            // Resets the phone row's background to transparent whenever user data arrives.
            binding.layoutPhone.setBackgroundColor(
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            )
            binding.tvName.text = user.name
            binding.tvEmail.text = user.email
            binding.tvPhone.text = user.phone
            // The phoneState observer also sets this label, so whichever of the two runs last
            // decides its visibility.
            binding.lblVerified.visibility =
                if (user.phoneVerified == true) View.VISIBLE else View.GONE

        } ?: apply {
            // No user available: show the error, then leave this screen shortly after
            this.showLongSnackBar(
                resources.getString(R.string.error)
            )
            // The no-argument Handler uses the calling thread's looper. LiveData observers run on
            // the main thread, so navigateUp is posted there 500 ms later.
            Handler().postDelayed(
                {
                    this.findNavController().navigateUp()
                },
                500
            )
        }
    }

    /**
     * Returns true when the edit form is the current destination or the entry directly beneath it,
     * for example while code verification opened from the edit form is showing. If the edit form
     * sits deeper in the stack, it returns false.
     */
    private fun editFormOpen(): Boolean = findNavController().run {
        currentDestination?.id == R.id.editProfileFragment ||
            previousBackStackEntry?.destination?.id == R.id.editProfileFragment
    }
}
