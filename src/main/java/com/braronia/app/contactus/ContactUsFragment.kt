/*
 * Shows a bottom sheet with the current store location's address, phone and email, filled from
 * ContactUsViewModel's location LiveData. onCreateView inflates the binding, gets the view model
 * through its Factory, observes the location and sets up the row click handlers. onDestroyView
 * clears the binding, so binding may only be read between those two calls. Tapping the phone row
 * asks for CALL_PHONE when it is not yet granted, and onRequestPermissionsResult resumes the call
 * once granted, so both paths end in startPhoneCall. Email and phone both check that some activity
 * can handle the intent and show a snackbar otherwise.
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
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentContactUsBinding
import com.braronia.core.models.Location
import com.braronia.core.util.isNotNullOrEmpty

class ContactUsFragment : BaseBottomSheetFragment() {

    private lateinit var viewModel: ContactUsViewModel
    private var _binding: FragmentContactUsBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView inflates it or after
     * onDestroyView sets it to null.
     */
    private val binding get() = _binding!!

    override fun getViewModel(): BaseViewModel = viewModel
    override fun getRootView(): View = binding.root

    companion object {
        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
         * phone-call request.
         */
        const val REQUEST_PHONE_CALL = 13
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentContactUsBinding.inflate(inflater, container, false)

        val application = requireActivity().application
        val viewModelFactory = ContactUsViewModel.Factory(application)
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes while the fragment lives.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(ContactUsViewModel::class.java)

        // Observed with viewLifecycleOwner so updates stop once the view is destroyed and
        // updateInfos does not run against a cleared binding.
        viewModel.location.observe(viewLifecycleOwner, {
            updateInfos(it)
        })

        binding.layoutPhone.setOnClickListener {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The call only starts after the user grants access, through
                // onRequestPermissionsResult; a denial ends the tap with nothing shown.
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
            // EXTRA_EMAIL takes an array of addresses, so the single contact email is wrapped; the
            // value is read from the view model at tap time.
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(viewModel.getEmail()))
            if (intent.resolveActivity(requireActivity().packageManager) != null)
                startActivity(intent)
            else
                showLongSnackBar(R.string.error_no_activity_to_handle_email)
        }

        binding.btnClose.setOnClickListener {
            navigateUp()
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked because exactly one permission was requested; an empty
        // result array is ignored.
        if (requestCode == REQUEST_PHONE_CALL && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startPhoneCall()
        }
    }

    private fun startPhoneCall() {
        // Builds a tel: URI from the location's current phone, e.g. tel:5551234; ACTION_CALL dials
        // directly, which is why CALL_PHONE is needed first.
        val uri = Uri.parse("tel:${viewModel.getPhone()}")
        val intent = Intent(Intent.ACTION_CALL, uri)
        if (intent.resolveActivity(requireActivity().packageManager) != null)
            startActivity(intent)
        else
            showLongSnackBar(R.string.error_no_activity_to_handle_phone)
    }

    private fun updateInfos(l: Location?) {

        // A null location is treated as a failure: the error shows, then after 500 ms the sheet
        // closes, leaving time for the message to appear.
        if (l == null) {
            showLongSnackBar(getString(R.string.error))
            Handler().postDelayed({
                findNavController().navigateUp()
            }, 500)

            return
        }

        // Each row is hidden when its field is null or empty, so a location with only a phone
        // shows just the phone row.
        binding.layoutAddress.visibility = if (isNotNullOrEmpty(l.address)) View.VISIBLE else View.GONE
        binding.layoutPhone.visibility = if (isNotNullOrEmpty(l.phone)) View.VISIBLE else View.GONE

        binding.layoutEmail.visibility = if (isNotNullOrEmpty(l.contactEmail)) View.VISIBLE else View.GONE

        binding.tvAddress.text = l.address
        binding.tvEmail.text = l.contactEmail
        binding.tvPhone.text = l.phone
    }
}
