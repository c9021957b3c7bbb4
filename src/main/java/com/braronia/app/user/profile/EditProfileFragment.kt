/*
 * Shows a bottom sheet for editing the user's name, email and phone, passing every input to
 * EditProfileViewModel and rendering the one-shot events it emits. onCreateView inflates the
 * binding, creates the view model, subscribes to its LiveData and to the shared view model, and
 * then wires the click and text listeners. Phone verification runs from isValidPhone to
 * phoneValid, then through a confirmation dialog to sendCode and sendCodeState, and finally
 * navigates with the returned code. Saving goes through onSaveClick: field errors arrive on
 * infoFormState, and the result arrives on infosResult, which closes the sheet on success.
 */
package com.braronia.app.user.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentEditProfileBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.User
import com.braronia.core.util.afterTextChanged
import com.braronia.core.util.hideKeyboard
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty
import com.braronia.core.util.PhoneState

class EditProfileFragment : BaseBottomSheetFragment() {

    private var _binding: FragmentEditProfileBinding? = null
    /**
     * The binding is only valid from onCreateView until onDestroyView; any read outside that
     * window throws because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: EditProfileViewModel

    /**
     * viewModel is assigned in onCreateView, so a call made before then throws
     * UninitializedPropertyAccessException.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View = binding.root

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEditProfileBinding.inflate(inflater, container, false)

        val factory = EditProfileViewModel.Factory(requireActivity().application)
        // The view model is scoped to this fragment, so its state survives configuration changes
        // but is not shared with other screens.
        viewModel = ViewModelProvider(this, factory)[EditProfileViewModel::class.java]

        viewModel.user.observe(viewLifecycleOwner) { updateInfos(it) }

        // Only one error is shown per event, checked in the order name, email, phone. For example,
        // if nameError is 0 and emailError is set, only the email field is marked. Each !! depends
        // on isGreaterThanZero having passed for that value.
        viewModel.infoFormState.observe(viewLifecycleOwner, EventObserver {
            if (it.nameError.isGreaterThanZero()) {
                showFieldError(binding.edtName, it.nameError!!)
            } else if (it.emailError.isGreaterThanZero()) {
                showFieldError(binding.edtEmail, it.emailError!!)
            } else if (it.phoneError.isGreaterThanZero()) {
                showFieldError(binding.edtPhone, it.phoneError!!)
            }
        })

        viewModel.phoneValid.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                // This snackbar stays until the ERROR or SUCCESS branch hides it before showing
                // its own message.
                Status.LOADING -> {
                    showUnlimitedSnackBar(getString(R.string.please_wait))
                }

                Status.ERROR -> {
                    hideSnackBar()
                    showLongSnackBar(it.message ?: getString(R.string.invalid_phone))
                }

                Status.SUCCESS -> {
                    hideSnackBar()
                    // A non-empty result is formatted into the dialog text. Pressing OK sends a
                    // code for whatever the phone field holds at that moment.
                    if (it.data.isNotNullOrEmpty()) {
                        showCancelableDialog(
                            getString(R.string.title_dialog_verify_phone),
                            String.format(
                                getString(R.string.content_dialog_verify_phone),
                                it.data
                            ),
                            getString(android.R.string.ok),
                            null,
                            getString(android.R.string.cancel),
                            {
                                viewModel.sendCode(binding.edtPhone.text.toString())
                            }
                        )
                    } else {
                        showLongSnackBar(getString(R.string.invalid_phone))
                    }

                }

                else -> {}
            }
        })

        viewModel.sendCodeState.observe(viewLifecycleOwner, EventObserver {
            // The button stays disabled while a send is loading, so repeated taps cannot start a
            // second request.
            binding.btnVerifyPhone.isEnabled = it.status != Status.LOADING
            when (it.status) {
                Status.LOADING -> {
                    showProgress(getString(R.string.please_wait))
                }

                Status.ERROR -> {
                    hideProgress()
                    hideSnackBar()
                    showLongSnackBar(it.message ?: getString(R.string.error_phone_verify))
                }

                Status.SUCCESS -> {
                    hideProgress()
                    hideSnackBar()
                    it.data?.let { code ->
                        showCodeVerificationFragment(code)
                    } ?: run {
                        showLongSnackBar(it.message ?: getString(R.string.error_phone_verify))
                    }
                }

                else -> {}
            }
        })

        viewModel.countryCode.observe(viewLifecycleOwner, EventObserver {
            binding.phoneCodePicker.setCountryForPhoneCode(it)
        })

        // MustVerify shows the verify button and Verified shows the label; any other state hides
        // both.
        viewModel.phoneState.observe(viewLifecycleOwner, EventObserver {
            binding.btnVerifyPhone.visibility =
                if (it == PhoneState.MustVerify) View.VISIBLE else View.GONE
            binding.lblVerified.visibility =
                if (it == PhoneState.Verified) View.VISIBLE else View.GONE
        })
        viewModel.infosResult.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                Status.LOADING -> {
                    showProgress(getString(R.string.please_wait), false)
                }

                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(it.message)
                }

                Status.SUCCESS -> {
                    hideProgress()
                    showLongSnackBar(getString(R.string.success_change_profile))
                    // The sheet closes only after a successful save; on an error it stays open
                    // with the message.
                    dismiss()
                }

                else -> {}
            }
        })

        // Both shared events act on the current phone text. phoneVerified marks that number as
        // verified, and sendCode restarts validation, which leads back to the confirmation dialog.
        sharedViewModel.phoneVerified.observe(viewLifecycleOwner, EventObserver {
            viewModel.setVerifiedPhone(binding.edtPhone.text.toString())
        })

        sharedViewModel.sendCode.observe(viewLifecycleOwner, EventObserver {
            viewModel.isValidPhone(binding.edtPhone.text.toString())
        })

        binding.phoneCodePicker.setOnCountryChangeListener {
            // The picker's selected country name code is stored on each country change.
            viewModel.putCountryCode(binding.phoneCodePicker.selectedCountryNameCode)
        }
        binding.btnVerifyPhone.setOnClickListener {
            binding.edtPhone.hideKeyboard()
            viewModel.isValidPhone(binding.edtPhone.text.toString())
        }

        binding.btnSave.setOnClickListener {
            viewModel.onSaveClick(
                name = binding.edtName.text.toString(),
                email = binding.edtEmail.text.toString(),
                phone = binding.edtPhone.text.toString(),
            )
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.edtPhone.afterTextChanged {
            // Each edit reports the phone text to the view model, including the text set
            // programmatically in updateInfos.
            viewModel.setPhone(it)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from keeping the destroyed view hierarchy
        // alive.
        _binding = null
    }

    private fun showCodeVerificationFragment(code: String) {
        findNavController().navigate(
            EditProfileFragmentDirections.actionEditProfileFragmentToCodeVerificationFragment2(
                code
            )
        )
    }

    /**
     * Shows the string resource as the field's error, marks the field activated and moves focus to
     * it.
     */
    private fun showFieldError(view: EditText, stringId: Int) {
        view.error = getString(stringId)
        view.isActivated = true
        view.requestFocus()
    }

    private fun updateInfos(user: User) {
        binding.edtName.visibility = View.VISIBLE
        binding.edtPhone.visibility = View.VISIBLE
        binding.edtEmail.visibility = View.VISIBLE
        binding.edtName.setText(user.name)
        binding.edtEmail.setText(user.email)
        // The phone field is registered with the picker before its text is set, so the picker is
        // attached when the stored number arrives.
        binding.phoneCodePicker.registerCarrierNumberEditText(binding.edtPhone)
        binding.edtPhone.setText(user.phone)
        // A null phoneVerified counts as unverified. The phoneState observer can later change this
        // label again.
        binding.lblVerified.visibility =
            if (user.phoneVerified == true) View.VISIBLE else View.GONE
    }
}
