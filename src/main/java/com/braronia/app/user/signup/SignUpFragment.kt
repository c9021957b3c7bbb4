/*
 * Shows the sign-up form in a bottom sheet and keeps it in sync with SignUpViewModel. Edits to the
 * email and password fields go through checkDataValid to dataChanged; the form-state LiveData then
 * enables the button and marks one field's error. A click on the button sends all four fields to
 * signUp, and the result LiveData moves through loading, error and success, ending in a delayed
 * navigateUp. The binding exists only between onCreateView and onDestroyView, so every binding
 * access must fall within that window.
 */
package com.braronia.app.user.signup

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentSignupBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.User
import com.braronia.core.util.afterTextChanged
import com.braronia.core.util.hideKeyboard

class SignUpFragment : BaseBottomSheetFragment() {

    /**
     * Null before onCreateView and after onDestroyView, which is how the view's lifetime is
     * tracked.
     */
    private var _binding: FragmentSignupBinding? = null

    /**
     * Throws if read while _binding is null, for example from a callback that runs after the view
     * is destroyed.
     */
    private val binding get() = _binding!!

    private lateinit var signUpViewModel: SignUpViewModel

    override fun getViewModel(): BaseViewModel = signUpViewModel

    /**
     * Valid only after onCreateView has inflated the binding.
     */
    override fun getRootView(): View = binding.root

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate this binding layout
        _binding = FragmentSignupBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment, and the factory is given the application.
        signUpViewModel = ViewModelProvider(this , SignUpViewModel.Factory(requireActivity().application)).get(SignUpViewModel::class.java)
        // The binding and view model are assigned before this call, so getRootView and
        // getViewModel can be used from here on.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        binding.tvSignIn.apply {
            // The OR adds the underline flag and keeps the flags already set.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // A manual Country Code Picker usage
        binding.phoneCodePicker.registerCarrierNumberEditText(binding.edtPhone)
        // Reports the chosen country's name code, not its phone code.
        binding.phoneCodePicker.setOnCountryChangeListener {
            signUpViewModel.putCountryCode(binding.phoneCodePicker.selectedCountryNameCode)
        }

        signUpViewModel.countryCode.observe(viewLifecycleOwner, EventObserver {
            binding.phoneCodePicker.setCountryForPhoneCode(it)
        })

        // A null state is ignored, leaving the button and the errors as they were.
        signUpViewModel.getSignUpFormState().observe(viewLifecycleOwner, { signUpState ->
            if (signUpState == null) {
                return@observe
            }
            binding.btnSignUp.apply {
                isEnabled = signUpState.isDataValid
                // Only the first error in the order name, email, phone, password is shown per
                // update. If both name and email are invalid, only the name field is marked.
                if (signUpState.nameError != null) {
                    showFieldError(binding.edtName, signUpState.nameError!!)
                } else if (signUpState.emailError != null) {
                    showFieldError(binding.edtEmail, signUpState.emailError!!)
                } else if (signUpState.phoneError != null) {
                    showFieldError(binding.edtPhone, signUpState.phoneError!!)
                } else if (signUpState.passwordError != null) {
                    showFieldError(binding.edtPassword, signUpState.passwordError!!)
                }
            }
        })

        signUpViewModel.getSignUpResult().observe(viewLifecycleOwner, { response ->
            when (response.status) {
                Status.LOADING -> {
                    showProgress(getString(R.string.sign_up), false)
                }
                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(response.message)
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // The cast throws if a success carries data that is not a User.
                    updateUiWithUser(response.data as User)
                }
                else -> {}
            }
        })

        // Each call reads all four fields, so any field change triggers validation of the whole
        // form.
        binding.edtEmail.afterTextChanged { checkDataValid() }

        binding.edtPassword.apply {
            afterTextChanged { checkDataValid() }
        }

        binding.btnSignUp.setOnClickListener {
            binding.edtPassword.hideKeyboard()
            signUpViewModel.signUp(
                username = binding.edtName.text.toString(),
                email = binding.edtEmail.text.toString(),
                phone = binding.edtPhone.text.toString(),
                password = binding.edtPassword.text.toString()
            )
        }

        binding.tvSignIn.setOnClickListener {
            startSignIn()
        }

        binding.btnClose.setOnClickListener {
          navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    private fun startSignIn() {
        findNavController().navigate(SignUpFragmentDirections.actionSignUpFragmentToLoginFragment())
    }

    private fun checkDataValid() {
        // Sends the current text of every field, so the state reflects the whole form rather than
        // only the edited field.
        signUpViewModel.dataChanged(
            name = binding.edtName.text.toString(),
            email = binding.edtEmail.text.toString(),
            phone = binding.edtPhone.text.toString(),
            password = binding.edtPassword.text.toString()
        )
    }

    private fun updateUiWithUser(user: User) {
        showLongSnackBar(getString(R.string.success_signup))
        // Delays navigateUp by 1000 ms on a Handler for the current thread, so the success
        // snackbar appears before the sheet closes.
        Handler().postDelayed({navigateUp()}, 1000)
    }

    private fun showFieldError(view: EditText, resId: Int) {
        view.apply {
            error = getString(resId)
            // requestFocus moves focus to this field, and only one field gets it per state update.
            isActivated = true
            requestFocus()
        }
    }


}
