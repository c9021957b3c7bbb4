/*
 * Drives a checkout form step where the user gives a name, email and phone, and, when delivering,
 * an address. On creation it registers with the checkout manager, loads the address and the stored
 * user, posts the phone state, and picks the next-button text and location line. The fragment's
 * setters keep the entered values in private fields, and every phone change re-checks the phone
 * state against the verified phone. onNextClick and saveImplicit copy those fields onto the
 * formatted user and validate them with the checkout manager. saveImplicit stores the address and
 * the guest only when validation passes, and a change to a guest preference key reloads
 * everything.
 */
package com.braronia.app.checkout.infos

import android.app.Application
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.i18n.phonenumbers.NumberParseException
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.models.Address
import com.braronia.core.models.Location
import com.braronia.core.models.User
import com.braronia.core.user.BaseResult
import com.braronia.core.util.PhoneState
import com.braronia.core.util.PrefUtil
import com.braronia.core.util.ValidateUtil
import com.braronia.core.util.isNotNullOrEmpty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The repository supplies the user, address, location, country code and phone-verification
 * storage. The Factory below builds it with a fixed database name.
 */
class InfosViewModel(
    app: Application, var repos: StoreRepository
) : BaseViewModel(app) {

    /**
     * Registered as a listener in init and unregistered in onCleared, so callbacks such as
     * addressChange reach this model only while it is alive.
     */
    private val checkoutManager =
        CheckoutManager.getInstance(app)

    //These will store the values given by the user when they key them in.
    private var name: String? = null
    /**
     * Holds the simpleFormatPhone form written by setPhone. phoneStateChange compares it with
     * verifiedPhone by plain equality, so both must be stored in that same form.
     */
    private var phone: String? = null
    /**
     * Set from the stored user when its phone is already verified, or by setVerifiedPhone.
     */
    private var verifiedPhone: String? = null

    /**
     * A null email becomes an empty string in getUser.
     */
    private var email: String? = null


    private val _user = MutableLiveData<User>()
    var formattedUser: LiveData<User> = _user

    /**
     * first is whether delivery applies, second is the delivery address, which may be null even
     * when first is true.
     */
    private val _address = MutableLiveData<Resource<Pair<Boolean, Address?>>>()
    var address: LiveData<Resource<Pair<Boolean, Address?>>> = _address

    /**
     * The error message, loading state or full-format phone is wrapped in Event so it is handled
     * once.
     */
    private val _phoneValid = MutableLiveData<Event<Resource<String>>>()
    var phoneValid: LiveData<Event<Resource<String>>> = _phoneValid

    private val _sendCodeState = MutableLiveData<Event<Resource<String>>>()
    var sendCodeState: LiveData<Event<Resource<String>>> = _sendCodeState

    private val _phoneState = MutableLiveData<Event<PhoneState>>()
    var phoneState: LiveData<Event<PhoneState>> = _phoneState

    private val _countryCode = MutableLiveData<Event<Int>>()
    var countryCode: LiveData<Event<Int>> = _countryCode

    private val _infosResult = MutableLiveData<Event<BaseResult<Boolean>>>()
    val infosResult: LiveData<Event<BaseResult<Boolean>>> = _infosResult

    private val _showLastStep = MutableLiveData<Event<Boolean>>()
    var showLastStep: LiveData<Event<Boolean>> = _showLastStep

    /**
     * Both are posted by isLastStep and exposed as mutable LiveData without a read-only view.
     */
    var nextBtnText = MutableLiveData<Event<String>>()
    var showLocationAddress = MutableLiveData<Event<String?>>()

    /**
     * Null until formatUserInfo's postValue lands on the main thread.
     */
    fun loadUser() = formattedUser.value

    /**
     * Observed by the fragment: each change formats the current user again.
     */
    var unformattedUser = repos.getLiveUser()

    /**
     * initInfos and isLastStep start separate coroutines, so the order in which their LiveData
     * values arrive is not fixed.
     */
    init {
        checkoutManager.registerListener(this)
        initInfos()
        isLastStep(app)
    }

    private fun isLastStep(app: Application) {
        viewModelScope.launch {
            val mustShowStep3 = mustShowStep3()
            // For example, with no step 3 and no card required the button says finalize order. If
            // either is true, it says next.
            val requireCreditCard = withContext(Dispatchers.IO) { requireCardInfo() }
            //We want to enable the fragment to give us if the next button should say finalize order or next
            val buttonText = if (!mustShowStep3 && !requireCreditCard) {
                app.getString(R.string.txt_finalize_order)
            } else {
                app.getString(R.string.btn_next)
            }
            nextBtnText.postValue(Event(buttonText))

            //The location is only shown when the last step is skipped
            if (mustShowStep3) {
                showLocationAddress.postValue(Event(null))
            } else {
                // Posts "name\naddress" of the current location, or null when there is no
                // location.
                val location: Location? = withContext(Dispatchers.IO) { repos.getCurrentLocation() }
                val locationString = location?.let { "${it.name}\n${it.address}" }
                showLocationAddress.postValue(Event(locationString))
            }
        }
    }

    fun requireCardInfo(): Boolean {
        return checkoutManager.requireCardInfo()
    }

    /**
     * Loads the delivery address when delivering, then the user's infos and the phone state
     */
    private fun initInfos() {
        viewModelScope.launch {
            // When not delivering, nothing is posted here, so address.value stays null unless
            // addressChange posts later.
            if (checkoutManager.isDelivery()) {
                loadAddress()
            }
            formatUserInfo()
            // Runs after formatUserInfo has set verifiedPhone. phone is still whatever setPhone
            // last stored, so with verification required and no entered phone the state is
            // MustVerify.
            phoneStateChange()
        }
    }

    private suspend fun formatUserInfo() {
        val context: Application = app
        val intCountryCode = ValidateUtil.getIntCountryCode(context)
        _countryCode.postValue(Event(intCountryCode))

        // The current user: the logged one from Room, else the stored guest (null for a new guest).
        val user = withContext(Dispatchers.IO) { repos.getUserData() }
        // Called even when no user exists, with a null phone.
        val formattedPhone = ValidateUtil.formatPhone(context, user?.phone)

        //This will help for cases where phone has already been verified
        if (user?.phoneVerified == true) {
            // Stored in simpleFormatPhone form so that it can equal the phone kept by setPhone.
            verifiedPhone = ValidateUtil.simpleFormatPhone(context, formattedPhone)
        }
        // Writes the formatted phone into the user that formattedUser posts.
        user?.phone = formattedPhone
        _user.postValue(user)
    }

    /**
     * Updates the phone state from the verified and the entered phone
     */
    internal fun phoneStateChange() {
        // Three outcomes: Ignore when no verification is required, Verified when the entered phone
        // equals a non-empty verified phone, otherwise MustVerify.
        val mustVerifyPhone = checkoutManager.mustVerifyPhone()
        if (!mustVerifyPhone) {
            _phoneState.postValue(Event(PhoneState.Ignore))
        } else {
            if (verifiedPhone.isNotNullOrEmpty() && verifiedPhone == phone) {
                _phoneState.postValue(Event(PhoneState.Verified))
            } else {
                _phoneState.postValue(Event(PhoneState.MustVerify))
            }
        }
    }

    /**
     * Posts the delivery address, or none when not delivering
     */
    private suspend fun loadAddress() {
        // Launches a child coroutine and returns at once, so initInfos goes on to formatUserInfo
        // without waiting for the address.
        viewModelScope.launch {
            if (!checkoutManager.isDelivery()) {
                _address.postValue(
                    Resource.success(
                        Pair(
                            false,
                            null
                        )
                    )
                )
            } else {
                // The checkout manager's address wins. The repository's saved address is the
                // fallback. If both are null, Pair(true, null) is posted.
                var deliveryAddress = withContext(Dispatchers.IO) { checkoutManager.getAddress() }
                if (deliveryAddress == null) {
                    deliveryAddress = withContext(Dispatchers.IO) { repos.getAddress() }
                }

                _address.postValue(Resource.success(Pair(true, deliveryAddress)))
            }
        }
    }

    override fun addressChange(pair: Pair<Boolean, Address?>) {
        super.addressChange(pair)
        // An address from the checkout manager replaces the whole Resource, including the delivery
        // flag.
        _address.postValue(Resource.success(pair))
    }

    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)
    }


    /**
     * Posts the result of submitting the user's infos
     */
    fun onNextClick() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // Uses whatever address _address holds right now, which is null if none was
                // loaded.
                checkoutManager.isUserDataValid(
                    getUser(),
                    _address.value?.data?.second
                )
            }
            Timber.d("onNextClick ${result.data}")
            _infosResult.postValue(Event(result))
        }
    }

    private suspend fun getUser(): User {
        // Falls back to a new User when none has been posted. Otherwise it writes onto the very
        // object held by _user, so the LiveData's user also carries the entered values.
        val user: User = formattedUser.value ?: User()
        user.name = name
        user.email = email ?: ""
        user.phone = ValidateUtil.simpleFormatPhone(app, phone)

        // phoneVerified is only true when the phone state is Verified
        user.phoneVerified = _phoneState.value?.peekContent() == PhoneState.Verified
        return user
    }

    /**
     * Will save the info that the user has added into the fragment
     */
    fun saveImplicit() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val user = getUser()
                val address = _address.value?.data?.second
                val valid = checkoutManager.isUserDataValid(
                    user,
                    address
                )
                // Nothing is stored when validation fails or returns no data.
                if (valid.data != true) return@withContext
                // The address is read again, it may have changed while validating
                if (_address.value?.data?.second != null) {
                    // The address is saved only when one is present.
                    repos.saveAddress(_address.value?.data?.second!!)
                }
                // Only guests are written here. A logged-in user's entered infos are not stored by
                // this method.
                if (!repos.isLogged) {
                    repos.putGuest(user)
                }
            }
        }
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun setPhone(phone: String?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Formats off the main thread, then re-evaluates the phone state with the new
                // value.
                this@InfosViewModel.phone = ValidateUtil.simpleFormatPhone(app, phone)
            }
            phoneStateChange()
        }
    }

    fun setEmail(email: String?) {
        this.email = email
    }

    fun sendCode() {
        viewModelScope.launch {
            _sendCodeState.postValue(Event(Resource.loading()))
            // Requires setPhone to have stored a phone first. A non-Success result posts its
            // toString() as the error message.
            val result = withContext(Dispatchers.IO) { repos.sendCode(ValidateUtil.simpleFormatPhone(app, phone!!)) }
            if (result is Result.Success) {
                _sendCodeState.postValue(Event(Resource.success(result.data)))
            } else {
                _sendCodeState.postValue(Event(Resource.error(result.toString())))
            }
        }
    }

    /**
     * Posts whether the entered phone is valid
     */
    fun isValidPhone() {
        viewModelScope.launch {
            try {
                // Checks run in order: empty phone, then a loading event, then validity, then
                // success with the full-format phone. A NumberParseException from any of them
                // posts its message instead.
                if (phone.isNullOrEmpty()) {
                    _phoneValid.postValue(
                        Event(Resource.error(app.getString(R.string.error_empty_phone)))
                    )
                    return@launch
                }
                _phoneValid.postValue(Event(Resource.loading()))
                val isValid = withContext(Dispatchers.IO) { ValidateUtil.isPhoneValid(app, phone!!) }
                if (!isValid) {
                    _phoneValid.postValue(
                        Event(Resource.error(app.getString(R.string.error_invalid_phone_number)))
                    )
                    return@launch
                }
                // On success, the event carries the phone in fullFormatPhone form.
                _phoneValid.postValue(Event(Resource.success(withContext(Dispatchers.IO) {
                    ValidateUtil.fullFormatPhone(app, phone!!)
                })))
            } catch (e: NumberParseException) {
                Timber.e(e)
                _phoneValid.postValue(Event(Resource.error(e.localizedMessage)))
            }
        }
    }

    fun putCountryCode(code: String?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Only stored in the repository. No LiveData here is updated.
                repos.putCountryCode(code)
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        // Only guest keys reload the address, user and phone state. Other keys only reach the base
        // class.
        if (PrefUtil.isGuestKey(key)) {
            initInfos()
        }
    }

    fun setVerifiedPhone() {
        // Marks the phone entered right now as verified, updates the state and stores the flag.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Uses the same format as phone, so the phoneStateChange that follows posts
                // Verified whenever verification is required.
                verifiedPhone = ValidateUtil.simpleFormatPhone(app, phone)
                phoneStateChange()
                repos.setPhoneVerified(ValidateUtil.simpleFormatPhone(app, phone))
            }
        }
    }

    /**
     * Posts whether the last checkout step must be shown
     */
    fun shouldShowLastStep() {
        viewModelScope.launch {
            val mustShowStep3 = mustShowStep3()
            _showLastStep.postValue(Event(mustShowStep3))
        }
    }

    /**
     * Runs the checkout manager's check on the IO dispatcher. Both isLastStep and
     * shouldShowLastStep use it.
     */
    private suspend fun mustShowStep3(): Boolean =
        withContext(Dispatchers.IO) { checkoutManager.mustShowLastStep() }

    /**
     * Rereads the stored user and reposts the formatted user, country code and verifiedPhone. It
     * does not touch the phone state.
     */
    fun formatUser() {
        viewModelScope.launch {
            formatUserInfo()
        }
    }

    /**
     * Each create call builds a new StoreRepository. Any class other than InfosViewModel or its
     * supertypes is rejected with IllegalArgumentException.
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(InfosViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return InfosViewModel(
                    application,
                    StoreRepository(application, "app_store_db")
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
