/*
 * Runs a password-reset bottom sheet where the user types an email and the send button asks
 * ResetViewModel to request a reset. Form-state updates toggle the button and show validation
 * errors. Reset-result updates move from a progress dialog to either an error snackbar or a
 * confirmation panel. Text edits go to dataChanged, which enables the button, and clicks go to
 * reset, which validates the address further before any request. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.braronia.app.user.reset

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentResetPasswordBinding
import com.braronia.core.data.fetch.Status
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.afterTextChanged
import com.braronia.core.util.hideKeyboard
import com.braronia.core.util.isGreaterThanZero

class ResetFragment : BaseBottomSheetFragment() {

    private var _binding: FragmentResetPasswordBinding? = null
    /**
     * Throws if read outside the view's lifetime, that is before onCreateView or after
     * onDestroyView clears the backing field.
     */
    private val binding get() = _binding!!
    private lateinit var resetViewModel: ResetViewModel

    override fun getViewModel(): BaseViewModel = resetViewModel

    override fun getRootView(): View = binding.root

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentResetPasswordBinding.inflate(inflater, container, false)
        // The binding and the view model are both assigned before the super call, so getRootView
        // and getViewModel already have values if the base class reads them during that call.
        resetViewModel = ViewModelProvider(
            this, ResetViewModel.Factory(requireActivity().application)
        )[ResetViewModel::class.java]

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvLogin.paintFlags = binding.tvLogin.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        resetViewModel.resetFormState.observe(viewLifecycleOwner) {
            val resetState = it ?: return@observe

            binding.btnSendLink.isEnabled = resetState.isDataValid

            // A snackbar appears only when emailError passes isGreaterThanZero, so a state that
            // carries just isDataValid shows nothing.
            if (resetState.emailError.isGreaterThanZero()) {
                showLongSnackBar(resetState.emailError)
            }
        }

        resetViewModel.resetResult.observe(viewLifecycleOwner) {
            val resetResult = it ?: return@observe

            when (resetResult.status) {
                Status.LOADING -> showProgress(getString(R.string.please_wait), false)

                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(resetResult.message)
                }

                Status.SUCCESS -> {
                    hideProgress()
                    binding.edtEmail.hideKeyboard()

                    // On success the form panel is replaced by the check-email panel; the email
                    // field still holds the address, which is read again below.
                    binding.layoutSendLink.visibility = View.GONE
                    binding.layoutCheckEmail.visibility = View.VISIBLE

                    binding.tvCheckEmail.text = spannableString(binding.edtEmail.text.toString())
                }
            }
        }

        binding.edtEmail.afterTextChanged {
            checkDataValid()
        }

        binding.btnSendLink.setOnClickListener {
            resetViewModel.reset(binding.edtEmail.text.toString())
        }

        binding.btnClose.setOnClickListener {
            navigateUp()
        }

        binding.tvLogin.setOnClickListener {
            findNavController().navigate(ResetFragmentDirections.actionResetFragmentToLoginFragment())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun spannableString(email: String): SpannableString {
        val sendString = getString(R.string.please_check_email_to_change_your_password)
            .format(email)
        // Finds where the email lands in the formatted message; for example, an 11-character
        // address starting at index 20 is coloured from 20 to 31.
        val startIndexOfEmail = sendString.indexOf(email)
        val endIndexOfEmail = startIndexOfEmail + email.length
        val colorBlue = ResourcesCompat.getColor(resources, R.color.dodger_blue, null)

        return DisplayUtil.spannableTextColor(sendString, colorBlue, startIndexOfEmail, endIndexOfEmail)
    }

    private fun checkDataValid() {
        resetViewModel.dataChanged(binding.edtEmail.text.toString())
    }
}
