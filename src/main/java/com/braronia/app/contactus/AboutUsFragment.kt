/*
 * Shows the contact details of the current store location and lets the user call, email, pick
 * another location or unlock debug mode. onCreateView inflates the binding, obtains
 * AboutUsViewModel through its Factory, and observes three LiveData streams that fill in the name,
 * contacts and version text. The phone and email taps read the values from the view model's
 * current location at click time. The phone call first asks for the CALL_PHONE permission and
 * resumes in onRequestPermissionsResult. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.braronia.app.contactus

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.braronia.app.R
import com.braronia.app.base.BaseFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentAboutUsBinding
import com.braronia.core.EventObserver
import com.braronia.core.models.Location
import com.braronia.core.util.isNotNullOrEmpty

class AboutUsFragment : BaseFragment() {
    companion object {
        const val REQUEST_PHONE_CALL = 13
    }

    private var _binding: FragmentAboutUsBinding? = null
    /**
     * This throws if used before onCreateView or after onDestroyView, so the observers are tied to
     * viewLifecycleOwner to stop them firing outside that window.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: AboutUsViewModel
    /**
     * viewModel is lateinit and assigned in onCreateView, so calling this earlier throws.
     */
    override fun getViewModel(): BaseViewModel = viewModel
    override fun getRootView(): View = binding.root
    override fun getTitle(): String = ""
    override fun onConnect() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAboutUsBinding.inflate(inflater, container, false)
        val factory = AboutUsViewModel.Factory(requireActivity().application)
        viewModel = ViewModelProvider(this, factory)[AboutUsViewModel::class.java]
        viewModel.location.observe(viewLifecycleOwner) { location ->
            updateInfos(location)
        }
        viewModel.versionStatus.observe(viewLifecycleOwner, EventObserver {
            binding.tvAppVersion.text = it
        })
        // With several locations, the name gets a down arrow and opens the locations list.
        // Otherwise the arrow and the click handler are both removed, so a change back to a single
        // location leaves nothing stale.
        viewModel.isMultiLocation.observe(viewLifecycleOwner) { multi ->
            if (multi) {
                binding.tvName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_down, null),
                    null
                )
                binding.tvName.setOnClickListener {
                    showLocations()
                }
            } else {
                binding.tvName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null,
                    null
                )
                binding.tvName.setOnClickListener(null)
            }
        }
        binding.layoutPhone.setOnClickListener {
            // Without the permission, the request is made here and the call starts only after
            // onRequestPermissionsResult grants it.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CALL_PHONE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.CALL_PHONE),
                    REQUEST_PHONE_CALL
                )
            } else {
                startPhoneCall()
            }
        }
        binding.layoutEmail.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // The address comes from the location currently held in the view model, not from the
            // text shown on screen.
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(viewModel.getEmail()))
            // This checks for an app able to handle the intent first, so startActivity cannot fail
            // for lack of one; the user gets a snackbar instead.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                showLongSnackBar(R.string.error_no_activity_to_handle_email)
            }
        }
        binding.layoutVersion.setOnClickListener {
            // Each tap counts toward the debug toggle kept in AboutUsViewModel.
            viewModel.updateDebug(true)
        }
        // _binding is assigned above, so getRootView can return binding.root by the time the base
        // class builds the view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment itself may stay on
        // the back stack.
        _binding = null
    }

    private fun showLocations() {
        findNavController().navigate(
            AboutUsFragmentDirections.actionNavAboutUsToNavLocations()
        )
    }

    override fun showCartFragment() {
        findNavController().navigate(AboutUsFragmentDirections.actionNavAboutUsToCartFragment())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // grantResults is empty when the request is interrupted. Only index 0 is checked, since
        // this request asks for a single permission.
        if (requestCode == REQUEST_PHONE_CALL && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPhoneCall()
            }
        }
    }

    private fun startPhoneCall() {
        // The number is read from the view model's current location at the moment of the call.
        val intent = Intent(
            Intent.ACTION_CALL,
            Uri.parse("tel:${viewModel.getPhone()}")
        )
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            showLongSnackBar(R.string.error_no_activity_to_handle_phone)
        }
    }

    private fun updateInfos(location: Location?) {
        // With no location, an error is shown and the screen closes 500 ms later, giving the
        // snackbar time to appear.
        if (location == null) {
            showLongSnackBar(getString(R.string.error))
            Handler().postDelayed({
                findNavController().navigateUp()
            }, 500)
            return
        }
        binding.tvName.text = location.name
        // Each contact row is hidden when its field is null or empty.
        binding.layoutAddress.visibility = if (isNotNullOrEmpty(location.address)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.layoutPhone.visibility = if (isNotNullOrEmpty(location.phone)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.layoutEmail.visibility = if (isNotNullOrEmpty(location.contactEmail)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The texts are set even for hidden rows. This is harmless, because those rows are not
        // visible.
        binding.tvAddress.text = location.address
        binding.tvEmail.text = location.contactEmail
        binding.tvPhone.text = location.phone
    }

}
