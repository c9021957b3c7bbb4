/*
 * Provides the About Us screen with the current location, the multi-location flag and the version
 * label, all taken from StoreRepository. It also keeps a tap counter that toggles the persisted
 * debug flag. The init block publishes the version label once, without counting a tap. The
 * fragment then calls updateDebug(true) on each version tap, and every call posts a fresh Event
 * with the label.
 */
package com.braronia.app.contactus

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.models.Location
import com.braronia.core.util.PrefUtil

class AboutUsViewModel(app: Application, var repos: StoreRepository) : BaseViewModel(app) {
    /**
     * A LiveData from the repository that AboutUsFragment observes; getPhone and getEmail read its
     * latest value.
     */
    val location: LiveData<Location> = repos.getLiveCurrentLocation()

    /**
     * This returns null until the location LiveData has a value.
     */
    fun getPhone(): String? = location.value?.phone
    fun getEmail(): String? = location.value?.contactEmail
    private val _versionStatus = MutableLiveData<Event<String>>()
    var versionStatus: LiveData<Event<String>> = _versionStatus
    var isMultiLocation: LiveData<Boolean> = repos.isMultiLocation()
    /**
     * The counter is held only in memory, so a new view model starts counting from 0 again.
     */
    private var versionClickCount = 0
    init {
        updateDebug()
    }

    // After five counted taps on the version, the next one toggles debug mode
    fun updateDebug(clicked:Boolean = false) {
        var debug:Boolean = PrefUtil.isDebug(app)
        // Example: taps 1 to 5 raise the count from 0 to 5. The sixth call sees 5, which is
        // greater than 4, so it resets the count, flips the flag and saves it.
        if (versionClickCount>4){
            versionClickCount = 0
            debug = !debug
            PrefUtil.setDebug(app,debug)
        } else {
            if (clicked){
                versionClickCount ++
            }
        }
        // The label reads "v1.5.0 (Debug)" when debug is on, and otherwise has an empty suffix.
        val debugStr = if (debug) "(Debug)" else ""
        val message = "v1.5.0 $debugStr"
        // postValue is used here, so the label reaches observers on the main thread even when this
        // runs from init.
        _versionStatus.postValue(Event(message))
    }

    class Factory(private val application: Application) : ViewModelProvider.Factory {

        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Every creation builds a new StoreRepository on the fixed database name.
            // ViewModelProvider reuses the model for the same owner, so this runs once per owner.
            if (modelClass.isAssignableFrom(AboutUsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AboutUsViewModel(
                    application,
                    StoreRepository(application, "sample_store_db")
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
