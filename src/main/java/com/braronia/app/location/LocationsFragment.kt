/*
 * Shows a bottom sheet listing locations from LocationsViewModel and lets the user pick one as the
 * current location. The view model's locations resource drives the progress, list and error views,
 * and its current location decides whether the sheet can be closed. Its askForGps event makes the
 * fragment run a location settings check. Once the view exists, the fragment either starts
 * location updates or asks for fine location permission, and a granted permission result starts
 * the updates. The Save button passes the adapter's selection to the view model, and the back key
 * is swallowed while no current location is stored.
 */
package com.braronia.app.location

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentLocationsBinding
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.Location
import com.braronia.core.util.isNotNullOrEmpty

import timber.log.Timber

class LocationsFragment : BaseBottomSheetFragment(), LocationAdapter.LocationListener {

    private var _binding:FragmentLocationsBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, since
     * _binding is null outside that span.
     */
    private val binding: FragmentLocationsBinding get() = checkNotNull(_binding)
    private lateinit var locationAdapter:LocationAdapter
    private lateinit var viewModel: LocationsViewModel

    override fun getViewModel(): BaseViewModel = viewModel
    override fun getRootView(): View = binding.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLocationsBinding.inflate(inflater, container, false)

        val application = requireActivity().application
        val factory = LocationsViewModel.Factory(application)
        // Scoped to this fragment, so the factory-built instance, with its location listener,
        // lives until the fragment itself is destroyed rather than just its view.
        viewModel = ViewModelProvider(this, factory).get(LocationsViewModel::class.java)

        locationAdapter = LocationAdapter(this)
        binding.recyclerLocations.adapter = locationAdapter

        // Observed with the view lifecycle so that no callback touches binding after onDestroyView
        // has cleared it.
        viewModel.locations.observe(viewLifecycleOwner, { results ->
            when (results.status) {
                Status.LOADING -> {
                    // The loading text prefers the resource's own message and falls back to
                    // please_wait.
                    showProgress(results.message ?: getString(R.string.please_wait))
                }
                Status.SUCCESS
                -> {
                  hideProgress()
                  // A success whose data fails isNotNullOrEmpty is shown like an error, with the
                  // generic unknown-error text instead of an empty list.
                  if(results.data.isNotNullOrEmpty()) {
                      binding.recyclerLocations.visibility = View.VISIBLE
                      binding.tvError.visibility = View.GONE
                      locationAdapter.setData(results.data)
                  } else {
                      binding.tvError.visibility = View.VISIBLE
                      binding.tvError.text = getString(R.string.unknown_error)
                      binding.recyclerLocations.visibility = View.GONE
                  }
                }
                Status.ERROR -> {
                    hideProgress()
                    binding.tvError.visibility = View.VISIBLE
                    // As with loading, the resource's message wins over the generic text.
                    binding.tvError.text = results.message ?: getString(R.string.unknown_error)
                    binding.recyclerLocations.visibility = View.GONE
                }
                else -> {

                }
            }
        })

        viewModel.location.observe(viewLifecycleOwner, {
            // All four settings follow one check: while the repository holds no current location,
            // the sheet and both buttons are locked, so a first-time user must pick and save a
            // location before leaving.
            draggable = (it != null)
            putCancelable(it != null)
            binding.btnDismiss.isEnabled = (it != null)
            binding.btnSave.isEnabled = (it != null)
        })

        // askForGps is posted when the GPS provider is turned off; only a true value starts the
        // settings check.
        viewModel.askForGps.observe(viewLifecycleOwner,EventObserver {
            if (it) {
                requestEnableGps()
            }
        })

        binding.btnDismiss.setOnClickListener {
            navigateUp()
        }
        binding.btnSave.setOnClickListener {
            // Without a selection in the adapter the sheet stays open and only a snackbar is
            // shown.
            val selected = locationAdapter.getSelectedLocation()
            if(selected != null) {
                viewModel.setCurrent(selected)
                navigateUp()
            } else {
                showLongSnackBar(getString(R.string.toast_select_location))
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Returning true consumes the back key, so the dialog stays open while no current location
        // exists; returning false lets the default back handling close it.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                Timber.d("viewModel.location.value ${viewModel.location.value}")
                return@setOnKeyListener if(viewModel.location.value != null){
                    false
                } else {
                    showLongSnackBar(getString(R.string.toast_select_location))
                    true
                }
            }
            false
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts GPS updates right away when permission is already held; otherwise updates wait
        // for onRequestPermissionsResult.
        if(viewModel.permissionGranted()) {
            viewModel.getLocationChange()
        } else {
            requestLocationPermission()
        }
    }

    private fun requestLocationPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The user denied the request previously, but didn't check the "Don't ask again" checkbox.
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_LOCATION_PERMISSION
            )
        } else {
            // Location permission has not been granted yet. Request it directly.
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_LOCATION_PERMISSION
            )
        }
    }

    /**
     * Builds a settings request holding one high-accuracy location request, which requestEnableGps
     * uses to check whether device settings can serve it.
     */
    fun getLocationRequest(): LocationSettingsRequest.Builder {
        val locationRequest: LocationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        return LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
    }

    fun requestEnableGps() {
        val builder: LocationSettingsRequest.Builder = getLocationRequest()
        val result =
            LocationServices.getSettingsClient(this.activity as Activity)
                .checkLocationSettings(builder.build())
            // A successful task means the settings already allow high-accuracy location, so only
            // the log runs; among failures only RESOLUTION_REQUIRED is acted on, and other status
            // codes are dropped.
            result.addOnCompleteListener { task ->
            try {
                val response =
                    task.getResult(ApiException::class.java)
                // All location settings are satisfied.
                Timber.d("LocationSettingsResponse $response")
            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        // Location settings are not satisfied. But could be fixed by showing the
                        // user a dialog.
                        try {
                            // Cast to a resolvable exception.
                            val resolvable =
                                exception as ResolvableApiException
                            // Show the dialog by calling startResolutionForResult().
                            // A sheet already closed has no activity left to show it.
                            resolvable.startResolutionForResult(
                                activity ?: return@addOnCompleteListener, 100
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            // Ignore the error.
                        } catch (e: ClassCastException) {
                            // Ignore, should be an impossible error.
                        }
                    }
                }
            }
        }
    }


    /**
     * Only the first result is read because only ACCESS_FINE_LOCATION is requested; a denial or an
     * empty result leaves updates off, and the list keeps the one loaded with a null position.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.getLocationChange()
            }
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise this fragment's own permission
         * request.
         */
        const val REQUEST_LOCATION_PERMISSION = 10
    }

    override fun onLocationClick() {
        // Enables Save as soon as a row is clicked, even while the location observer has disabled
        // it for lack of a current location.
        binding.btnSave.isEnabled = true
    }

}
