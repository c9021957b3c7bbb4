/*
 * Shows a bottom sheet where the user types a verification code and sees a countdown before a
 * resend button appears. onCreateView inflates the binding, builds CodeVerificationViewModel with
 * the code from the navigation arguments, wires the observers and click listeners, and then starts
 * the timer. Each text edit goes to dataChanged to enable OK, and OK goes to verify. A Success
 * result tells sharedViewModel the phone is verified and closes the sheet. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.braronia.app.checkout.code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentCodeVerificationBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Result
import com.braronia.core.util.afterTextChanged
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty

class CodeVerificationFragment : BaseBottomSheetFragment() {

    private var _binding: FragmentCodeVerificationBinding? = null
    /**
     * Throws if read before inflate or after onDestroyView, and getRootView has the same limit
     * because it reads this.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: CodeVerificationViewModel
    override fun getRootView(): View = binding.root
    override fun getViewModel(): BaseViewModel = viewModel
    private val args: CodeVerificationFragmentArgs by navArgs()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCodeVerificationBinding.inflate(inflater, container, false)
        val app = requireActivity().application
        val fac = CodeVerificationViewModel.Factory(app, args.code)
        // The factory runs only when no instance exists for this fragment, so a kept instance
        // keeps its original code and its running timer.
        viewModel = ViewModelProvider(this, fac).get(
            CodeVerificationViewModel::class.java
        )

        viewModel.codeFormState.observe(viewLifecycleOwner, EventObserver { formState ->
            binding.btnOk.isEnabled = formState.isDataValid
        })
        // Example: with args.code "1234", typing "1234" gives Success, and any other non-empty
        // input gives Error with the mismatch text shown on the field.
        viewModel.codeResult.observe(viewLifecycleOwner, EventObserver { result ->
            when (result) {
                is Result.Success -> {
                    codeValidated()
                    dismiss()
                }
                is Result.Error -> {
                    binding.edtCode.error =
                        result.error
                }
                is Result.ErrorInt -> {
                    // The id is dereferenced only after the positive check, so a missing or
                    // non-positive id leaves the field unchanged.
                    if (result.errorId.isGreaterThanZero()) {
                        binding.edtCode.error =
                            getString(result.errorId!!)
                    }

                }
                else -> {
                }
            }
        })
        viewModel.timeValue.observe( viewLifecycleOwner, EventObserver{
            // A non-empty string from a tick hides resend and shows the remaining time, and the
            // empty string posted when the timer finishes brings resend back.
            if (it.isNotNullOrEmpty()){
                binding.btnSendAgain.visibility = View.GONE
                binding.tvTimer.visibility = View.VISIBLE
                binding.tvTimer.text = it
            } else {
                binding.btnSendAgain.visibility = View.VISIBLE
                binding.tvTimer.visibility = View.GONE

            }
        })
        binding.btnSendAgain.setOnClickListener {
            sendAgain()
            // Asking for a new code also closes this sheet.
            dismiss()
        }
        binding.btnClose.setOnClickListener { dismiss() }
        binding.edtCode.afterTextChanged {
            checkDataValid()
        }
        binding.btnOk.setOnClickListener {
            viewModel.verify(binding.edtCode.text.toString())
        }
        viewModel.startTimer()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are tied to viewLifecycleOwner, so they stop delivering before the binding is
        // cleared here.
        _binding = null
    }

    private fun sendAgain(){
        sharedViewModel.sendCodeAgain()
    }
    private fun codeValidated() {
        sharedViewModel.phoneVerified()
    }

    private fun checkDataValid() {
        // Runs on every text change, so the OK button tracks the current field contents.
        viewModel.dataChanged(binding.edtCode.text.toString())
    }

}
