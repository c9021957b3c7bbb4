/*
 * Shows a bottom sheet for changing the password. Each edit of the old, new and repeated password
 * fields sends all three values to ChangePasswordViewModel.dataChanged. The resulting form state
 * enables the save button and shows at most one error. Save passes the current texts to
 * changePassword. mResult then drives the progress dialog and error snackbars, and on success
 * closes the sheet after a short delay. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.braronia.app.user.changepassword

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentChangePasswordBinding
import com.braronia.core.data.fetch.Status
import com.braronia.core.util.afterTextChanged
import com.braronia.core.util.hideKeyboard

class ChangePasswordFragment  : BaseBottomSheetFragment() {
    private var _binding: FragmentChangePasswordBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: ChangePasswordViewModel

    override fun getViewModel(): BaseViewModel = this.viewModel
    override fun getRootView(): View {return binding.root}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentChangePasswordBinding.inflate(inflater, container, false)

        val activity = requireActivity()
        val app = activity.application

        // set view model
        val factory = ChangePasswordViewModel.Factory(app)
        viewModel = ViewModelProvider(this, factory).get(ChangePasswordViewModel::class.java)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // form validation
        viewModel.mFormState.observe(viewLifecycleOwner, Observer {
            // A null form state is ignored, leaving the current button and error display as they
            // are.
            val formState = it ?: return@Observer

            // update form
            binding.btnSave.isEnabled = formState.isDataValid
            // Only the first error found is shown, in the order old, new, repeated, then data. For
            // example, if both the old and new fields are invalid, only the old password field
            // gets a message.
            if (formState.passwordError != null) {
                showFieldError(binding.edtOldPassword, formState.passwordError!!)
            } else if (formState.newPasswordError != null) {
                showFieldError(binding.edtNewPassword, formState.newPasswordError!!)
            } else if (formState.rePasswordError != null) {
                showFieldError(binding.edtRePassword, formState.rePasswordError!!)
            } else if (formState.dataError != null) {
                showLongSnackBar(formState.dataError)
            }
        })
        // result of the password change request
        viewModel.mResult.observe(viewLifecycleOwner, Observer { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    hideProgress()
                    // The keyboard is hidden only on success; on error it stays open so the user
                    // can correct the input.
                    binding.edtRePassword.hideKeyboard()
                    showSuccessChange()
                }
                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(result.message)
                }
                Status.LOADING -> showProgress(getString(R.string.please_wait), false)
            }
        })
        // add TextChangedListeners
        binding.edtOldPassword.afterTextChanged { checkDataValid() }
        binding.edtNewPassword.afterTextChanged { checkDataValid() }
        binding.edtRePassword.afterTextChanged { checkDataValid() }

        // add listeners
        binding.btnSave.setOnClickListener {
            // The button is enabled only while the last form state was valid, so this normally
            // sends already validated input.
            viewModel.changePassword(
                    binding.edtOldPassword.text.toString(), binding.edtNewPassword.text.toString(),
                    binding.edtRePassword.text.toString()
            )
        }
        binding.btnClose.setOnClickListener { navigateUp() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        _binding = null
    }

    private fun checkDataValid(){
        viewModel.dataChanged(
                binding.edtOldPassword.text.toString(),
                binding.edtNewPassword.text.toString(),
                binding.edtRePassword.text.toString()
        )
    }

    private fun showSuccessChange(){
        showLongSnackBar(getString(R.string.success_password_change))
        // go back
        var handler = Handler()
        // A Handler created without a Looper uses the current thread's looper, here the main
        // thread. The one-second delay leaves the success snackbar visible before the sheet
        // closes.
        handler.postDelayed({
            navigateUp()
        }, 1000)
    }

    /**
     * resId is a string resource id. Setting the activated state lets state-based backgrounds mark
     * the field, and requestFocus moves the cursor to it.
     */
    private fun showFieldError(view: EditText, resId: Int) {
        view.error = getString(resId)
        view.isActivated = true
        view.requestFocus()
    }
}
