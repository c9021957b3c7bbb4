/*
 * Shows a bottom-sheet login form backed by LoginViewModel. Text edits call dataChanged, and the
 * formState observer enables the login button and marks at most one field error. The button sends
 * the typed email and password to login, and the loginResult observer shows progress, a snackbar,
 * and a delayed dismissal on success. Two links move on to the reset or sign-up screens through
 * LoginFragmentDirections.
 */
package com.braronia.app.user.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentLoginBinding
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.User
import com.braronia.core.util.afterTextChanged
import com.braronia.core.util.hideKeyboard
import com.braronia.core.util.isGreaterThanZero

class LoginFragment : BaseBottomSheetFragment() {
    private var _binding : FragmentLoginBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding : FragmentLoginBinding
        get() = _binding!!
    private lateinit var loginViewModel: LoginViewModel

    override fun getViewModel(): BaseViewModel = loginViewModel
    override fun getRootView(): View = binding.root

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)

        // The view model is scoped to this fragment and built by a Factory that takes the
        // Application.
        loginViewModel = ViewModelProvider(this, LoginViewModel.Factory(requireActivity().application))
            .get(LoginViewModel::class.java)

        // Binding and view model are both set before super runs, so getRootView and getViewModel
        // have values if the base class calls them.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // OR-ing the flag adds the underline and keeps the paint flags already set.
        binding.tvForgot.paintFlags = binding.tvForgot.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvSignUp.paintFlags = binding.tvSignUp.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Null states are skipped. Because the when stops at its first match, an email error hides
        // any password error in the same state.
        loginViewModel.formState.observe(viewLifecycleOwner, { formState ->
            formState ?: return@observe

            binding.btnLogin.isEnabled = formState.isDataValid

            when {
                formState.emailError.isGreaterThanZero() -> {
                    showFieldError(binding.edtEmail, formState.emailError!!)
                }
                formState.passwordError.isGreaterThanZero() -> {
                    showFieldError(binding.edtPassword, formState.passwordError!!)
                }
            }
        })

        // On success, data is cast to User, so a success carrying anything else would throw here.
        loginViewModel.loginResult.observe(viewLifecycleOwner, { result ->
            when(result.status) {
                Status.LOADING -> {
                    showProgress(getString(R.string.sign_in), false)
                }
                Status.ERROR -> {
                    hideProgress()

                    showLongSnackBar(result.message)
                }
                Status.SUCCESS -> {
                    hideProgress()
                    updateUiWithUser(result.data as User)
                }
                else -> {

                }
            }
        })

        // add text change listener to both edit texts
        binding.edtEmail.afterTextChanged {
            checkDataValid()
        }

        binding.edtPassword.afterTextChanged {
            checkDataValid()
        }

        binding.btnClose.setOnClickListener {
            navigateUp()
        }

        binding.tvForgot.setOnClickListener {
            findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToResetFragment())
        }

        binding.btnLogin.setOnClickListener {
            // The keyboard is hidden before the request, so it does not cover the progress or the
            // snackbar.
            binding.edtPassword.hideKeyboard()
            loginViewModel.login(binding.edtEmail.text.toString(), binding.edtPassword.text.toString())
        }

        binding.tvSignUp.setOnClickListener {
            startSignUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding after the view is destroyed stops the fragment from keeping the old
        // view hierarchy.
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun startSignUp() {
        // create an action to navigate to SignUpFragment
        findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToSignUpFragment())
    }

    private fun checkDataValid() {
        loginViewModel.dataChanged(binding.edtEmail.text.toString(), binding.edtPassword.text.toString())
    }

    private fun updateUiWithUser(model: User) {
        showLongSnackBar(getString(R.string.success_login))

        // The no-argument Handler posts to the current thread's looper, and the 1000 ms delay
        // leaves the success snackbar on screen before the sheet closes.
        Handler().postDelayed({ navigateUp() }, 1000)
    }

    private fun showFieldError(view : EditText, @StringRes errorString: Int) {
        view.error = getString(errorString)
        // The field is also marked activated and given focus so the error is noticed.
        view.isActivated = true
        view.requestFocus()
    }
}
