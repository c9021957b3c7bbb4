/*
 * Backs a profile-editing screen by turning the repository's logged-in user into a User stream
 * with a formatted phone, tracking whether the entered phone must be verified, validating and
 * saving edits, and sending and confirming a verification code. Each action launches a coroutine
 * in viewModelScope, runs formatting and repository calls on Dispatchers.IO, and reports through
 * Event-wrapped LiveData. verifiedPhone is shared state: the user stream and setVerifiedPhone
 * write it, and phoneStateChange compares against it. The instance registers itself as a
 * CheckoutManager listener when created and unregisters in onCleared.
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
import com.braronia.core.user.FormState
import com.braronia.core.util.PhoneState
import com.braronia.core.util.ValidateUtil
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.Pair

class EditProfileViewModel(app: Application, var repos: UserRepository):BaseViewModel(app) {

    /**
     * Its phoneVerifyRequired answer decides whether any phone verification applies at all.
     */
    private val checkoutManager: CheckoutManager = CheckoutManager.getInstance(app)

    internal val _phoneValid = MutableLiveData<Event<Resource<String>>>()
    var phoneValid: LiveData<Event<Resource<String>>> = _phoneValid

    private val _sendCodeState = MutableLiveData<Event<Resource<String>>>()
    var sendCodeState: LiveData<Event<Resource<String>>> = _sendCodeState

    private val _phoneState = MutableLiveData<Event<PhoneState>>()
    var phoneState: LiveData<Event<PhoneState>> = _phoneState

    internal val _countryCode = MutableLiveData<Event<Int>>()
    var countryCode: LiveData<Event<Int>> = _countryCode

    private val _infosResult = MutableLiveData<Event<Resource<Boolean>>>()
    val infosResult: LiveData<Event<Resource<Boolean>>> = _infosResult

    private val _infoForm = MutableLiveData<Event<FormState>>()
    val infoFormState: LiveData<Event<FormState>> = _infoForm


    init {
        checkoutManager.registerListener(this)
    }

    /**
     * Holds the verified number in simpleFormatPhone form, so that phoneStateChange can compare it
     * against the number the user is entering now.
     */
    internal var verifiedPhone: String? = null

    /**
     * Each new value from repos.liveLoggedUser gets a fresh LiveData that is filled once the IO
     * work finishes. The work posts the country code, rewrites the user's phone in place with the
     * formatted number and publishes the starting phone state.
     */
    var user: LiveData<User> = Transformations.switchMap(repos.liveLoggedUser) {
            val liveUser = MutableLiveData<User>()
            viewModelScope.launch {
                withContext(Dispatchers.IO) {

                    val code = ValidateUtil.getIntCountryCode(app)
                    _countryCode.postValue(Event(code))

                    var phone = ValidateUtil.formatPhone(app, it?.phone)

                    //if not verified phone is ignored
                    if (it?.phoneVerified == true)
                        verifiedPhone = ValidateUtil.simpleFormatPhone(app, phone)

                    it?.phone = phone

                    Timber.d("user name ${it?.name}")

                    phoneStateChange(phone)

                    liveUser.postValue(it)
                }
            }

            liveUser
        }

    fun setPhone(phone: String?) {
        viewModelScope.launch {
            val formattedPhone = withContext(Dispatchers.IO) {
                ValidateUtil.simpleFormatPhone(app, phone)
            }

            phoneStateChange(formattedPhone)
        }
    }

    /**
     * Posts, never sets, so callers on the IO dispatcher can use it. Example: when verification is
     * required, verifiedPhone holds X and the entered phone is Y, the result is MustVerify. Once
     * the entry equals X, the result is Verified.
     */
    internal fun phoneStateChange(phone: String?) {

        if (checkoutManager.phoneVerifyRequired().not()) {
            _phoneState.postValue(Event(PhoneState.Ignore))
            return
        }

        if (verifiedPhone.isNotNullOrEmpty() && verifiedPhone == phone) {
            _phoneState.postValue(Event(PhoneState.Verified))
            return
        }
        _phoneState.postValue(Event(PhoneState.MustVerify))

    }




    override fun addressChange(address: Pair<Boolean, Address?>) {
    }

    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)
    }



    /**
     * Validation runs before any save. A failing FormState goes to infoFormState and the
     * repository is not called.
     */
    fun onSaveClick(name: String, email: String, phone: String) {
        viewModelScope.launch {
            val user = getUser(name, email, phone)

            val state = withContext(Dispatchers.IO) {
                isUserDataValid(user)
            }

            if (state.isDataValid.not()) {
                _infoForm.postValue(Event(state))
                return@launch
            }

            saveChange(user = user)

        }
    }

    /**
     * Maps the repository result onto infosResult after first posting loading. An ErrorInt whose
     * errorId is greater than zero uses that string resource; otherwise it falls back to the
     * generic profile-change error. A result of any other type posts nothing further, so loading
     * is the last value.
     */
    private suspend fun saveChange(user: User) {
        _infosResult.postValue(Event(Resource.loading()))
        val result = withContext(Dispatchers.IO) {
            repos.changeProfile(user)
        }

        if(result is Result.Success) {
            _infosResult.postValue(Event(Resource.success(true)))
        }else if(result is Result.Error){
            _infosResult.postValue(Event(Resource.error(result.error)))
        }else if(result is Result.ErrorInt) {
            val message = if (result.errorId.isGreaterThanZero()) {
                app.getString(result.errorId!!)
            } else {
                app.getString(R.string.error_change_infos)
            }

            _infosResult.postValue(Event(Resource.error(message)))
        }

    }

    /**
     * The checks run in order and only the first failure is reported. For example, an empty name
     * together with an invalid email yields only nameError.
     */
    internal fun isUserDataValid(user: User?): FormState {

        return when {
            user?.name.isNullOrEmpty() -> FormState(nameError = R.string.error_empty_name)
            user?.phone.isNullOrEmpty() -> FormState(phoneError = R.string.error_empty_phone_number)
            user?.email.isNullOrEmpty() -> FormState(emailError = R.string.error_empty_email)
            ValidateUtil.isEmailValid(user?.email).not() -> FormState(emailError = R.string.error_invalid_email)

            else -> FormState(isDataValid = true)
        }
    }


    /**
     * Changes the user object currently held by the user LiveData in place, or a new User if none
     * has arrived yet. phoneVerified becomes true only when the last phone state recorded in
     * _phoneState is Verified. peekContent reads it without marking the event handled.
     */
    private suspend fun getUser(
        name: String,
        email: String,
        phone: String
    ): User {
        val user = this.user.value ?: User()

        user.name = name
        user.email = email

        user.phone = ValidateUtil.simpleFormatPhone(app, phone)

        // _phoneState.value reflects only posts already delivered to the main thread, so a state
        // posted a moment earlier may not be seen here.
        user.phoneVerified = when(_phoneState.value?.peekContent()) {
            PhoneState.Verified -> true
            else -> false
        }

        return user
    }

    /**
     * sendCodeState goes through loading and then success with result.data. Any result that is not
     * Success is reported as an error carrying result.toString().
     */
    fun sendCode(phone: String) {
        viewModelScope.launch {
            _sendCodeState.postValue(Event(Resource.loading()))

            val result = withContext(Dispatchers.IO) {
                val phoneFormat = ValidateUtil.simpleFormatPhone(app, phone)
                repos.sendCode(phoneFormat)
            }

            if (result is Result.Success) {
                _sendCodeState.postValue(Event(Resource.success(result.data)))
            } else
                _sendCodeState.postValue(
                    Event(
                        Resource.error(result.toString())
                    )
                )
        }
    }


    /**
     * An empty number is rejected before loading is posted. A NumberParseException raised by the
     * phone utilities is caught and its message posted as the error. On success, the value carries
     * the fully formatted number.
     */
    fun isValidPhone(phone: String) {
        viewModelScope.launch {
            try {
                if (phone.isNullOrEmpty()) {
                    _phoneValid.postValue(
                        Event(Resource.error(app.getString(R.string.error_empty_phone)))
                    )
                    return@launch
                }

                _phoneValid.postValue(Event(Resource.loading()))

                val isValid = withContext(Dispatchers.IO) {
                    ValidateUtil.isPhoneValid(app, phone)
                }

                if (isValid.not()) {
                    _phoneValid.postValue(
                        Event(Resource.error(app.getString(R.string.error_invalid_phone_number)))
                    )

                    return@launch
                }

                _phoneValid.postValue(
                    Event(Resource.success(withContext(Dispatchers.IO) {
                        ValidateUtil.fullFormatPhone(app, phone)
                    }))
                )

            } catch (e: NumberParseException) {
                Timber.e(e)

                _phoneValid.postValue(Event(Resource.error(e.localizedMessage)))
            }
        }
    }


    /**
     * Hands the code to the repository with no result posted back.
     */
    fun putCountryCode(code: String?) {

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repos.putCountryCode(code)
            }
        }
    }

    /**
     * verifiedPhone must be assigned before phoneStateChange runs, so that the comparison can
     * produce Verified when verification is required. The verified number is then persisted
     * through the repository.
     */
    fun setVerifiedPhone(phone: String) {

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                verifiedPhone = ValidateUtil.simpleFormatPhone(app, phone)

                phoneStateChange(verifiedPhone)
                repos.setPhoneVerified(verifiedPhone!!)
            }
        }
    }

    /**
     * Builds the view model with a new UserRepository on the named database. Any other requested
     * class gets an IllegalArgumentException.
     */
    class Factory(private val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(EditProfileViewModel::class.java)) {
                return EditProfileViewModel(
                    app,
                    UserRepository(app, "soo_example_db")
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }


    }

}
