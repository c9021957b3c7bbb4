/*
 * Holds the state behind the locations sheet: the nearby location list, the stored current
 * location and a request to turn GPS on. A GPS LocationListener feeds userLatLng, and every value
 * posted there, null included, switches locations to a fresh repository query for that position.
 * Turning the provider off posts an askForGps event, and turning it back on restarts updates. The
 * view model registers with CheckoutManager when created; when cleared it unregisters and stops
 * location updates.
 */
package com.braronia.app.location

import android.Manifest
import android.app.Application
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.maps.model.LatLng
import com.braronia.app.BuildConfig
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.repository.CheckoutRepository
import com.braronia.core.models.Location
import com.braronia.core.util.PrefUtil

import timber.log.Timber

class LocationsViewModel(app: Application, var repos: CheckoutRepository) : BaseViewModel(app){

    private val checkoutManager = CheckoutManager.getInstance(app)

    private val apiLinkChanged = MutableLiveData<Boolean>()
    private val userLatLng = MutableLiveData<LatLng?>()
    /**
     * Assigned in init through switchMap, so it emits nothing until userLatLng receives its first
     * value.
     */
    var locations: LiveData<Resource<List<Location>>>
    /**
     * Null while the repository has no current location; the fragment locks the sheet on that.
     */
    var location: LiveData<Location> = repos.getLiveCurrentLocation()

    private var mutableAskForGps = MutableLiveData<Event<Boolean>>()
    var askForGps: LiveData<Event<Boolean>> = mutableAskForGps

    private var locationManager: LocationManager? = ContextCompat.getSystemService(app, LocationManager::class.java)
    private var mLocationListener:LocationListener? = object : LocationListener {
        override fun onLocationChanged(location: android.location.Location) {
            // Each fix replaces userLatLng and so triggers a new locations query for the new
            // position.
            userLatLng.postValue(LatLng(location.latitude, location.longitude))
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            Timber.d("onStatusChanged provider $provider status $status extras ${extras.toString()}")
        }

        override fun onProviderEnabled(provider: String) {
            // Re-registering after the provider comes back restarts updates if permission is still
            // granted.
            getLocationChange()
            Timber.d("onProviderEnabled provider $provider")
        }

        override fun onProviderDisabled(provider: String) {
            // Tells the fragment to run its settings check, which may show the system dialog for
            // enabling location.
            mutableAskForGps.postValue(Event(true))
            Timber.d("onProviderDisabled provider $provider")
        }
    }


    init {
        checkoutManager.registerListener(this)
        locations = Transformations.switchMap(userLatLng) { latLng ->
            repos.getLiveLocations(BuildConfig.MERCHANT_IDENTIFIER,false, latLng)
        }

        if(permissionGranted()) {
            // Seeds the query with the last GPS fix; with no fix yet, or without permission, null
            // is posted, so the list loads once either way before live updates arrive.
            userLatLng.postValue(locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let {
                LatLng(it.latitude, it.longitude)
            })
        } else{
            userLatLng.postValue(null)
        }
    }

    fun permissionGranted():Boolean {
        return (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION)) == PackageManager.PERMISSION_GRANTED

    }
    fun getLocationChange() {
        val listener = mLocationListener
        if(permissionGranted() && listener != null && locationManager != null) {
            // The arguments ask for updates at least 30 ms and 1000 metres apart, so in practice a
            // new query runs about once per kilometre travelled.
            locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30,1000f, listener)
        }
    }

    fun setCurrent(location: Location) {
        repos.setCurrentLocation(location)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        if (PrefUtil.isApiLinkKey(key)) {
            apiLinkChanged.postValue(true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)

        // Updates are removed before the fields are nulled; after that, getLocationChange finds no
        // listener and does nothing.
        val listener = mLocationListener
        if(listener != null && locationManager != null) {
            locationManager?.removeUpdates(listener)
        }
        locationManager = null
        mLocationListener = null

    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        /**
         * Builds the view model with its own CheckoutRepository on BuildConfig.DB_NAME; any other
         * requested class throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(LocationsViewModel::class.java)) {
                return LocationsViewModel(
                    app = application,
                    repos = CheckoutRepository(application,BuildConfig.DB_NAME)
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
