/*
 * Checks a new-address form, geocodes the address into coordinates and stores it through the user
 * repository, reporting each step as an Event on LiveData. save checks the required fields, builds
 * an Address, looks up its latitude and longitude and posts the filled address on addressResult.
 * saveAddress persists whatever Address it is given and posts the outcome on address. dataChanged
 * gives immediate form feedback on addressFormState and does not geocode.
 */
package com.braronia.app.user.address.new_

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.UserRepository
import com.braronia.core.models.Address
import com.braronia.core.user.AddressManager
import com.braronia.core.user.FormState
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.isGreaterThanZero
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewAddressViewModel(app: Application, var repos: UserRepository) :
	BaseViewModel(app) {
	/**
	 * Builds the view model with a UserRepository opened on a fixed database name. Any other
	 * requested class throws IllegalArgumentException.
	 */
	class Factory(private val app: Application) : ViewModelProvider.Factory {
		
		@Suppress("unchecked_cast")
		override fun <T : ViewModel?> create(modelClass: Class<T>): T {
			return if (modelClass.isAssignableFrom(NewAddressViewModel::class.java)) {
				NewAddressViewModel(app, UserRepository(app, "soo_example_db")) as T
			} else throw IllegalArgumentException("Unknown ViewModel class")
		}
	}

	private val _addressForm = MutableLiveData<Event<FormState>>()
	val addressFormState: LiveData<Event<FormState>> = _addressForm

	private val _addressResult = MutableLiveData<Event<Resource<Address?>>>()
	val addressResult: LiveData<Event<Resource<Address?>>> = _addressResult

	private var _address = MutableLiveData<Event<Resource<Address?>>>()
	var address: LiveData<Event<Resource<Address?>>> = _address

	fun save(address: String, address2: String, city: String, state: String, zipCode: String) {
		viewModelScope.launch {
			// Only address and city are required. The first empty one posts its error and stops,
			// so an empty address hides a city error.
			if (address.isEmpty()) {
				_addressForm.postValue(Event(FormState(addressError = R.string.invalid_address)))
			} else if (city.isEmpty()) {
				_addressForm.postValue(Event(FormState(cityError = R.string.invalid_city)))
			} else {
				// Loading is posted only after the field checks pass. No lookup starts for an
				// invalid form.
				_addressResult.postValue(Event(Resource.loading()))
				val location = Address()
				location.address = address
				location.line2 = address2
				location.city = city
				location.state = state
				location.zipCode = zipCode
				
				// Geocoding runs on the single formatted string that DisplayUtil builds from the
				// new Address, not on the separate fields.
				val addressString = DisplayUtil.getAddressAsString(location)
				
				when (val result: Result<LatLng> =
					AddressManager.getInstance(app).getLocationFromAddress(addressString)) {
					is Result.Error -> _addressResult.postValue(Event(Resource.error(result.error)))
					
					is Result.ErrorInt -> if (isGreaterThanZero(result.errorId)) {
						// Reached only when errorId passes isGreaterThanZero. Otherwise nothing
						// follows the loading value.
						_addressResult.postValue(Event(Resource.error(app.getString(result.errorId!!))))
					}
					
					is Result.Success -> {
						val latLng = result.data
						// If the lookup succeeds with null data, latitude and longitude are both
						// stored as the text "null".
						location.lat = latLng?.latitude.toString()
						location.lng = latLng?.longitude.toString()
						_addressResult.postValue(Event(Resource.success(location)))
					}
				}
			}
		}
	}

	fun saveAddress(address: Address) {
		viewModelScope.launch {
			_address.postValue(Event(Resource.loading()))
			// The repository call runs on the IO dispatcher. postValue delivers the outcome to
			// observers whichever thread calls it.
			when (val result: Result<Boolean> = withContext(Dispatchers.IO) {
				repos.saveAddress(address)
			}) {
				is Result.Error -> _address.postValue(Event(Resource.error(result.error)))
				
				is Result.ErrorInt -> if (isGreaterThanZero(result.errorId)) {
					_address.postValue(Event(Resource.error(app.getString(result.errorId!!))))
				}
				
				is Result.Success -> {
					// Success echoes the Address that was passed in, not a value read back from
					// the repository.
					_address.postValue(Event(Resource.success(address)))
				}
			}
		}
	}

	/**
	 * Assigning value directly means this must run on the main thread. Unlike save, a valid form
	 * posts isDataValid = true.
	 */
	fun dataChanged(address: String, address2: String, city: String, state: String, zipCode: String) {
		if (address.isEmpty()) {
			_addressForm.value = Event(FormState(addressError = R.string.invalid_address))
		} else if (city.isEmpty()) {
			_addressForm.value = Event(FormState(cityError = R.string.invalid_city))
		} else {
			_addressForm.value = Event(FormState(isDataValid = true))
		}
	}
}
