/*
 * Loads the user's address through AddressManager and publishes it to the screen as a one-shot
 * Event wrapped in a Result. When getAddress is asked for checkout, a successful address is first
 * sent to CheckoutManager.validateAddress, and that result is posted instead of the raw address.
 * The constructor registers this object as a listener with both managers and seeds the address
 * manager with the delivery areas and the merchant marker; onCleared removes both registrations.
 * Listener errors are routed to mutableError.
 */
package com.braronia.app.user.address.validate

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.SupportMapFragment
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.UserRepository
import com.braronia.core.models.Address
import com.braronia.core.user.AddressManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ValidateAddressViewModel(app: Application, var repos: UserRepository) : BaseViewModel(app), AddressManager.AddressManagerListener {
    private var checkoutManager: CheckoutManager = CheckoutManager.getInstance(app)
    internal var addressManager: AddressManager = AddressManager.getInstance(app)

    internal val _addressResult = MutableLiveData<Event<Result<Address>>>()
    val addressResult: LiveData<Event<Result<Address>>>
        get() = _addressResult

    init {
        checkoutManager.registerListener(this)
        addressManager.registerListener(this)
        // Areas and merchant position come from the checkout manager, so the map can show them
        // before any address is loaded.
        addressManager.setAreas(CheckoutManager.getInstance(app).getAreas())
        addressManager.setMerchantPosition(CheckoutManager.getInstance(app).getMerchantPosition(),
                R.drawable.ic_store_location)
    }

    override fun onCleared() {
        super.onCleared()
        // Both managers come from getInstance(app), so they can outlive this ViewModel;
        // unregistering stops them calling back into a cleared instance.
        addressManager.unregisterListener(this)
        checkoutManager.unregisterListener(this)
    }

    /**
     * A null message from the listener callback is replaced by a fixed fallback text.
     */
    override fun error(error: String?) {
        mutableError.postValue(error ?: "Address Error")
    }

    fun getAddress(checkout: Boolean) {
        viewModelScope.launch {
            // The address lookup runs on the IO dispatcher so the main thread is not blocked.
            val result : Result<Address> = withContext(Dispatchers.IO) { addressManager.getAddress() }
            // Only a Success with non-null data is eligible for validation; any other Result is
            // posted unchanged so observers still see the error.
            if(result is Result.Success && result.data != null) {
                if (checkout) {
                    validate(result.data!!)
                } else {
                    _addressResult.postValue(Event(result))
                }
            }else{
                _addressResult.postValue(Event(result))

            }
        }
    }

    fun setData(mapFragment: SupportMapFragment, address: Address) {
        addressManager.setMapFragment(mapFragment)
        addressManager.setAddress(address)
    }

    /**
     * This must be called from a coroutine, and it posts whatever Result the checkout manager
     * returns, whether success or failure.
     */
    internal suspend fun validate(address:Address){
        val result : Result<Address> = checkoutManager.validateAddress(address)
        _addressResult.postValue(Event(result))
    }

    fun clearMap() {
        addressManager.clear()
    }

    // Factory
    class Factory(private val app: Application): ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ValidateAddressViewModel::class.java)) {
                // The repository is always built with the same fixed database name.
                return ValidateAddressViewModel(app, UserRepository(app,"demo_shop_db")) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
