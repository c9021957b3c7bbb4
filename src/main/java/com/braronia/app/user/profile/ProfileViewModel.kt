/*
 * Holds the profile form's name, phone and email, and turns each logged-in user from the
 * repository into LiveData after reformatting its phone on the IO dispatcher. Phone entry,
 * verification and code sending run in viewModelScope and report through Event-wrapped LiveData.
 * The fields phone and verifiedPhone drive phoneStateChange, which compares them only when
 * CheckoutManager says verification is required. The view model registers with CheckoutManager in
 * init and unregisters in onCleared.
 */
package com.braronia.app.user.profile

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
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
import com.braronia.core.data.repository.UserRepository
import com.braronia.core.models.Address
import com.braronia.core.models.User
import com.braronia.core.util.PhoneState
import com.braronia.core.util.ValidateUtil
import com.braronia.core.util.isNotNullOrEmpty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class ProfileViewModel(app: Application,  var repos: UserRepository) :
    BaseViewModel(app), CheckoutManager.CheckoutManagerListener {

    /**
     * Builds the view model with a new UserRepository on the named database; any other requested
     * class throws IllegalArgumentException.
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
                return ProfileViewModel(
                    application,
                    UserRepository(application, "soo_shop_db")
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }

    }


    private var name: String? = null
    private var phone: String? = null
    private var email: String? = null

    /**
     * Holds the simple-formatted number last confirmed; phoneStateChange compares it with phone,
     * so both must use the same formatting to match.
     */
    private var verifiedPhone: String? = null


    var user: LiveData<User>
    private val checkoutManager = CheckoutManager.getInstance(app)

    /**
     * Registering here pairs with the unregister in onCleared, so the manager stops holding this
     * view model once it is cleared.
     */
    init {

        checkoutManager.registerListener(this)

        // Each emission gets a fresh MutableLiveData filled asynchronously; switchMap then
        // observes only the newest one, so a late result for an earlier user does not reach
        // observers.
        user =
            Transformations.switchMap(repos.liveLoggedUser) { user ->

                Timber.d("User ${user?.name} ${user?.email} ${user?.phone} ${user?.phoneVerified}")

                val liveUser = MutableLiveData<User>()
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        val phone = ValidateUtil.fullFormatPhone(app, user?.phone)

                        // verifiedPhone is taken in simple format before user.phone is overwritten
                        // with the full format below.
                        if (user?.phoneVerified == true) {
                            verifiedPhone = ValidateUtil.simpleFormatPhone(app,user?.phone)
                        }

                        // The emitted User object is changed in place rather than copied.
                        user?.phone = phone
                        Timber.d("user name ${user?.name}")

                        phoneStateChange()
                        liveUser.postValue(user)
                    }
                }
                liveUser
            }
    }

    /**
     * Picks Ignore when the manager needs no verification, Verified when a non-empty verifiedPhone
     * equals the current phone, and MustVerify otherwise. postValue lets it run from the IO
     * threads used elsewhere.
     */
    internal fun phoneStateChange() {

        if (!checkoutManager.phoneVerifyRequired())
            _phoneState.postValue(Event(PhoneState.Ignore))
        else if (verifiedPhone.isNotNullOrEmpty() && verifiedPhone == phone)
            _phoneState.postValue(Event(PhoneState.Verified))
        else
            _phoneState.postValue(Event(PhoneState.MustVerify))
    }


    override fun addressChange(address: Pair<Boolean, Address?>) {
    }

    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)
    }

    fun setName(name: String?) {
        this.name = name
    }

    /**
     * Formatting runs on IO, and phoneStateChange runs only after withContext returns, so the
     * comparison sees the new phone.
     */
    fun setPhone(phone: String?) {

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                this@ProfileViewModel.phone = ValidateUtil.simpleFormatPhone(app, phone)
            }
            phoneStateChange()
        }

    }

    fun setEmail(email: String?) {
        this.email = email
    }


    /**
     * Sets verifiedPhone from the current phone before recomputing the state, so the state can
     * turn Verified before the repository is told.
     */
    fun setVerifiedPhone() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                verifiedPhone = ValidateUtil.simpleFormatPhone(app, phone)
                phoneStateChange()
                repos.setPhoneVerified(ValidateUtil.simpleFormatPhone(app, phone))
            }

        }

    }


    private val _sendCodeState = MutableLiveData<Event<Resource<String>>>()
    var sendCodeState: LiveData<Event<Resource<String>>> = _sendCodeState

    /**
     * Posts loading first, then success with the repository's data or an error built from the
     * result's toString.
     */
    fun sendCode() {
        viewModelScope.launch {

            _sendCodeState.postValue(Event(Resource.loading()))

            when (val result = withContext(Dispatchers.IO) {
                // Requires phone to be set beforehand; a null phone throws here.
                val phoneNumber = ValidateUtil.simpleFormatPhone(app, phone!!)
                repos.sendCode(phoneNumber)
            }) {

                is Result.Success -> {
                    _sendCodeState.postValue(Event(Resource.success(result.data)))
                }
                else -> _sendCodeState.postValue(Event(Resource.error(result.toString())))
            }
        }
    }

    private val _phoneValid = MutableLiveData<Event<Resource<String>>>()
    var phoneValid: LiveData<Event<Resource<String>>> = _phoneValid

    /**
     * A null or empty phone posts the empty-phone error with no loading state. Otherwise the
     * sequence is loading, then either the invalid-number error or success carrying the
     * full-format number.
     */
    fun isValidPhone() {

        viewModelScope.launch {
            if (phone.isNullOrEmpty()) {
                _phoneValid.postValue(
                    Event(
                        Resource.error(
                            app.getString(
                                R.string.error_empty_phone
                            )
                        )
                    )
                )
                return@launch
            }

            _phoneValid.postValue(Event(Resource.loading()))
            try {

                when (!withContext(Dispatchers.IO) { ValidateUtil.isPhoneValid(app, phone!!) }) {
                    true -> {
                        _phoneValid.postValue(
                            Event(
                                Resource.error(
                                    app.getString(
                                        R.string.error_invalid_phone_number
                                    )
                                )
                            )
                        )
                    }
                    false -> {
                        _phoneValid.postValue(
                            Event(
                                Resource.success(
                                    withContext(Dispatchers.IO) {
                                        ValidateUtil.fullFormatPhone(
                                            app,
                                            phone!!
                                        )
                                    }
                                )
                            )
                        )
                    }
                }
            } catch (e: NumberParseException) {
                // Parse failures from the phone-number library become an error event carrying the
                // exception's message.
                Timber.e(e)
                _phoneValid.postValue(Event(Resource.error(e.localizedMessage)))
            }
        }


    }

    /**
     * Written only by phoneStateChange.
     */
    private val _phoneState = MutableLiveData<Event<PhoneState>>()
    var phoneState: LiveData<Event<PhoneState>> = _phoneState
}
