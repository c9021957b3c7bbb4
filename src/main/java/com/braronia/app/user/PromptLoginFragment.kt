/*
 * Bottom sheet that offers a choice between continuing as a guest, which only closes the sheet,
 * and logging in, which navigates to the login graph. It has no view model, and the view binding
 * exists only from onCreateView until onDestroyView.
 */
package com.braronia.app.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentLoginPromptBinding

class PromptLoginFragment : BaseBottomSheetFragment() {

    /**
     * Cleared in onDestroyView so the fragment keeps no reference to torn-down views; the binding
     * getter throws outside that window, and getRootView reads it.
     */
    private var _binding: FragmentLoginPromptBinding? = null
    private val binding get() = _binding!!
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getRootView(): View = binding.root

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLoginPromptBinding.inflate(inflater, container, false)

        binding.btnGuest.setOnClickListener {
            navigateUp()
        }

        binding.btnLogin.setOnClickListener {
            findNavController().navigate(PromptLoginFragmentDirections.actionPromptLoginFragmentToLoginNavigation())
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
