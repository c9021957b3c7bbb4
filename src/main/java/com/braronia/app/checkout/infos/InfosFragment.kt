/*
 * Runs the checkout step where the customer enters name, phone and email and picks an address.
 * onCreateView creates InfosViewModel, then subscribes to its LiveData and to sharedViewModel
 * events, and connects the fields and buttons to the view model's setters. A change to the
 * unformatted user triggers formatUser, and the formatted user is then drawn by updateInfos in
 * read-only or edit mode. Phone checking goes from isValidPhone to phoneValid, then a confirm
 * dialog, then sendCode, then sendCodeState, and ends on the verification screen. After Next,
 * infosResult and showLastStep choose between the last step, card info and submitting the order.
 * The binding is only valid between onCreateView and onDestroyView.
 */
package com.braronia.app.checkout.infos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentInfosBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.Address
import com.braronia.core.models.User
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.PhoneState
import com.braronia.core.util.afterTextChanged
import com.braronia.core.util.hideKeyboard
import com.braronia.core.util.isNotNullOrEmpty
import timber.log.Timber

class InfosFragment : BaseFragment() {

    /**
     * Assigned in onCreateView before any observer is registered, so getViewModel throws if it is
     * called earlier.
     */
    private lateinit var infosViewModel: InfosViewModel

    /**
     * Nullable so the view hierarchy can be released in onDestroyView.
     */
    private var _binding: FragmentInfosBinding? = null

    /**
     * Throws a NullPointerException once _binding is null, so code that reads it must run only
     * while the view exists. The observers use viewLifecycleOwner so they stop with the view.
     */
    private val binding get() = _binding!!


    override fun getViewModel() : BaseViewModel = infosViewModel

    override fun getRootView(): View = binding.root

    override fun onConnect() {

    }

    override fun getTitle(): String {
        return ""
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated first, because every observer and listener below and getRootView read binding.
        _binding = FragmentInfosBinding.inflate(inflater, container, false)


        // Scoped to this fragment, so ViewModelProvider returns the same instance across
        // configuration changes.
        infosViewModel = ViewModelProvider(this, InfosViewModel.Factory(requireActivity().application))[InfosViewModel::class.java]

        infosViewModel.formattedUser.observe(viewLifecycleOwner, Observer { user -> updateInfos(user) })

        // The emitted value is ignored, and any change to the raw user recomputes the formatted
        // user.
        infosViewModel.unformattedUser.observe(viewLifecycleOwner, Observer {
            infosViewModel.formatUser()
        })

        // The payload is a Pair of (show address section, address). On error the section is hidden
        // by passing false, and other statuses leave the UI unchanged.
        infosViewModel.address.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.ERROR -> {
                    showLongSnackBar(it.message ?: getString(R.string.error_loading_address))
                    updateAddressUI(Pair<Boolean, Address?>(false, null))
                }
                Status.SUCCESS -> {
                    updateAddressUI(it.data)
                }
                else -> {}

            }
        })

        // On SUCCESS the data is put into the dialog text with String.format, and OK starts
        // sendCode. Null or empty data is reported as an invalid phone, and the same holds for a
        // successful result.
        infosViewModel.phoneValid.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                Status.LOADING -> {
                    showUnlimitedSnackBar(getString(R.string.please_wait))
                }
                Status.ERROR -> {
                    hideSnackBar()
                    showLongSnackBar(it.message ?: getString(R.string.invalid_phone))
                }
                Status.SUCCESS -> {
                    hideSnackBar()
                    if (isNotNullOrEmpty(it.data)) {
                        showCancelableDialog(getString(R.string.title_dialog_verify_phone),
                                String.format(getString(R.string.content_dialog_verify_phone), it.data),
                                getString(android.R.string.ok), null, getString(android.R.string.cancel),
                                { _ -> infosViewModel.sendCode() }, null)
                    } else {
                        showLongSnackBar(getString(R.string.invalid_phone))
                    }
                }
                else -> {

                }

            }
        })

        infosViewModel.sendCodeState.observe(viewLifecycleOwner, EventObserver {
            // The button stays disabled for the whole LOADING state, so a second code request
            // can't start until this one ends.
            binding.btnVerifyPhone.isEnabled = it.status != Status.LOADING
            when (it.status) {
                Status.LOADING -> {
                    showProgress(getString(R.string.please_wait))
                }
                Status.ERROR -> {
                    hideProgress()
                    hideSnackBar()
                    showLongSnackBar(it.message
                            ?: getString(R.string.error_phone_verify))
                }
                Status.SUCCESS -> {
                    hideProgress()
                    hideSnackBar()
                    // Only a non-null code is passed to the verification screen. Otherwise the
                    // success is shown as an error.
                    if (null != it.data) {
                        showCodeVerificationFragment(it.data!!)
                    } else {
                        showLongSnackBar(it.message
                                ?: getString(R.string.error_phone_verify))
                    }
                }
                else -> {

                }

            }
        })

        // Moves the picker to the country for the emitted phone code.
        infosViewModel.countryCode.observe(viewLifecycleOwner, EventObserver {
            binding.phoneCodePicker.setCountryForPhoneCode(it)
        })

        infosViewModel.phoneState.observe(viewLifecycleOwner, EventObserver {
            // Each state is checked on its own. MustVerify shows only the button, Verified shows
            // only the label, and any other state hides both.
            binding.btnVerifyPhone.visibility = if (it == PhoneState.MustVerify) View.VISIBLE else View.GONE
            binding.lblVerified.visibility = if (it == PhoneState.Verified) View.VISIBLE else View.GONE
        })

        infosViewModel.infosResult.observe(viewLifecycleOwner, EventObserver {
            // A null data counts as failure, like false. The message is picked in order:
            // errorString if non-empty, then the error resource id if it is non-null and non-zero,
            // then a generic error. For example, an error of 0 with no string shows
            // R.string.error.
            if (it.data == true) {
                infosViewModel.shouldShowLastStep()
            } else {
                if (isNotNullOrEmpty(it.errorString)) {
                    showLongSnackBar(it.errorString)
                } else if (null != it.error && it.error != 0) {
                    showLongSnackBar(it.error)
                } else {
                    showLongSnackBar(getString(R.string.error))
                }
            }
        })

        infosViewModel.nextBtnText.observe(viewLifecycleOwner, EventObserver {
            binding.btnNext.text = it
        })

        // The ordering-from row is shown only for a non-empty address text and hidden otherwise.
        infosViewModel.showLocationAddress.observe(viewLifecycleOwner, EventObserver {
            Timber.d("Current location $it")
            if (isNotNullOrEmpty(it)) {
                binding.layoutOrderingFrom.visibility = View.VISIBLE
                binding.tvMerchantAddress.text = it
            } else {
                binding.layoutOrderingFrom.visibility = View.GONE
            }
        })

        // true goes to the last step. On false, the card info screen opens only when
        // requireCardInfo() holds, and otherwise the order is submitted straight from here.
        infosViewModel.showLastStep.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showStep3()
            } else if(infosViewModel.requireCardInfo()) {
                showCardInfoFragment()
            } else {
                submitOrder()
            }
        })

        // Events posted on the shared view model. A verified phone is recorded, and a sendCode
        // request runs validation again, like pressing the verify button.
        sharedViewModel.phoneVerified.observe(viewLifecycleOwner, EventObserver {
            infosViewModel.setVerifiedPhone()
        })

        sharedViewModel.sendCode.observe(viewLifecycleOwner, EventObserver {
            infosViewModel.isValidPhone()
        })

        // A null URL is ignored.
        sharedViewModel.paymentUrl.observe(viewLifecycleOwner, EventObserver {
            if (null != it) {
                requestCloverForm(it)
            }
        })

        // Sends the picker's country name code to the view model, not its dial code.
        binding.phoneCodePicker.setOnCountryChangeListener {
            infosViewModel.putCountryCode(binding.phoneCodePicker.selectedCountryNameCode)
        }

        // Each field has a read-only tv variant and an editable edt variant. Both call the same
        // setter, so whichever is visible keeps the view model current.
        binding.tvName.afterTextChanged {
            infosViewModel.setName(it)
        }
        binding.edtName.afterTextChanged {
            infosViewModel.setName(it)
        }
        binding.tvPhone.afterTextChanged {
            infosViewModel.setPhone(it)
        }
        binding.edtPhone.afterTextChanged {
            infosViewModel.setPhone(it)
        }
        binding.tvEmail.afterTextChanged {
            infosViewModel.setEmail(it)
        }
        binding.edtEmail.afterTextChanged {
            infosViewModel.setEmail(it)
        }

        // The result of the validation comes back through the phoneValid observer above.
        binding.btnVerifyPhone.setOnClickListener {
            binding.edtPhone.hideKeyboard()
            infosViewModel.isValidPhone()
        }
        binding.btnAddAddress.setOnClickListener {
            selectAddress()
        }

        binding.btnEditAddress.setOnClickListener {
            selectAddress()
        }

        binding.tvEditInfo.setOnClickListener {
            // isEdit = true forces the editable fields even when a user is loaded.
            updateInfos(infosViewModel.loadUser(), true)
        }

        binding.btnNext.setOnClickListener {
            infosViewModel.onNextClick()
        }

        // The surrounding phone layout's selected state follows the phone field's focus.
        binding.edtPhone.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (view == binding.edtPhone) {
                binding.layoutPhone.isSelected = hasFocus
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * called when view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view, after which binding throws until the next onCreateView.
        _binding = null
    }

    private fun submitOrder() {
        sharedViewModel.submitOrder()
    }

    private fun requestCloverForm(url: String) {
        findNavController().navigate(InfosFragmentDirections.actionInfosFragmentToIFrameFragment(url))
    }

    private fun showCardInfoFragment() {
        findNavController().navigate(InfosFragmentDirections.actionInfosFragmentToCardInfoFragment())
    }

    private fun showStep3() {
        findNavController().navigate(InfosFragmentDirections.actionInfosFragmentToLastStepFragment())
    }


    private fun showAddresses() {
        findNavController().navigate(InfosFragmentDirections.actionInfosFragmentToAddressNavigation(true))
    }

    private fun showCodeVerificationFragment(code: String) {
        findNavController().navigate(InfosFragmentDirections.actionInfosFragmentToCodeVerificationFragment(code))
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including navigation to the screens this fragment opens.
        infosViewModel.saveImplicit()
    }

    private fun selectAddress() {
        showAddresses()
    }

    /**
     * Three outcomes. A null pair, or a first value other than true, hides the whole section.
     * Pair(true, address) shows the formatted address with the edit button. Pair(true, null) shows
     * only the add button.
     */
    private fun updateAddressUI(pairAddress: Pair<Boolean?, Address?>?) {
        if (null != pairAddress && pairAddress.first == true) {
            binding.layoutAddress.visibility = View.VISIBLE
            if (null != pairAddress.second) {
                binding.tvAddress.visibility = View.VISIBLE
                binding.btnAddAddress.visibility = View.GONE
                binding.btnEditAddress.visibility = View.VISIBLE
                binding.tvAddress.text = DisplayUtil.getDisplayAddress(pairAddress.second!!)
            } else {
                binding.tvAddress.visibility = View.GONE
                binding.btnAddAddress.visibility = View.VISIBLE
                binding.btnEditAddress.visibility = View.GONE
            }
        } else {
            binding.layoutAddress.visibility = View.GONE
        }
    }

    /**
     * Read-only mode is used only for a non-null user with isEdit false, and every other call
     * shows the edit fields. A null user gives edit fields whose text is set from null values.
     */
    private fun updateInfos(user: User?, isEdit: Boolean = false) {
        if (null != user && !isEdit) {
            binding.edtName.visibility = View.GONE
            binding.edtPhone.visibility = View.GONE
            binding.edtEmail.visibility = View.GONE

            binding.tvName.visibility = View.VISIBLE
            binding.tvPhone.visibility = View.VISIBLE
            binding.tvEmail.visibility = View.VISIBLE
            binding.tvEditInfo.visibility = View.VISIBLE
            // Read-only mode drops the input background and detaches the picker from the phone
            // field, so it no longer watches the number.
            binding.layoutPhone.setBackgroundColor(ResourcesCompat.getColor(resources, android.R.color.transparent,
                    null))
            binding.tvName.text = user.name
            binding.tvEmail.text = user.email
            binding.tvPhone.text = user.phone
            binding.phoneCodePicker.deregisterCarrierNumberEditText()
        } else {
            binding.layoutPhone.setBackgroundResource(R.drawable.bg_input)
            binding.edtName.visibility = View.VISIBLE
            binding.edtPhone.visibility = View.VISIBLE
            binding.edtEmail.visibility = View.VISIBLE

            binding.tvName.visibility = View.GONE
            binding.tvPhone.visibility = View.GONE
            binding.tvEmail.visibility = View.GONE
            binding.tvEditInfo.visibility = View.GONE
            binding.edtName.setText(user?.name)
            binding.edtEmail.setText(user?.email)
            // The picker is attached before the phone text is set, so it is already watching
            // edtPhone when the number is written into it.
            binding.phoneCodePicker.registerCarrierNumberEditText(binding.edtPhone)
            binding.edtPhone.setText(user?.phone)

        }

        // Set in both modes from the user's phoneVerified flag, so each call to updateInfos
        // replaces whatever the phoneState observer last set.
        binding.lblVerified.visibility = if (user?.phoneVerified == true) View.VISIBLE else View.GONE

    }


}
