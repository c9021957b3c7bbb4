/*
 * Holds the current store location for the contact sheet as LiveData taken straight from
 * StoreRepository, plus getters that read the phone and email from its latest value. Factory is
 * how the fragment builds it, creating the repository from the application.
 */
package com.braronia.app.contactus

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.braronia.app.base.BaseViewModel
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.models.Location

class ContactUsViewModel(app: Application, var repos: StoreRepository) : BaseViewModel(app) {

    val location: LiveData<Location> = repos.getLiveCurrentLocation()

    /**
     * Returns null while the LiveData has no value yet, or when the location has no phone; the
     * same holds for getEmail.
     */
    fun getPhone(): String? = location.value?.phone

    fun getEmail(): String? = location.value?.contactEmail

    class Factory(private val application: Application)
        : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ContactUsViewModel::class.java)) {
                return ContactUsViewModel(
                    application,
                    StoreRepository(application, "demo_shop_db")
                ) as T
            }
            // Reached for any class other than ContactUsViewModel or one it can be assigned to.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
