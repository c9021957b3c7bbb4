/*
 * Handles a sign-up screen: it validates the entered fields, runs the repository sign-up off the
 * main thread and publishes the outcome. Field errors from signUp and fbSignUp, and the
 * isDataValid flag from dataChanged, all go out on one FormState LiveData. Sign-up progress goes
 * out on a separate Resource LiveData: loading first, then success or error. Validation writes
 * with setValue, so those calls must come from the main thread; coroutine results use postValue. A
 * country code is looked up once when the model is created and posted as an Event.
 */
package com.braronia.app.user.signup

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.UserRepository
import com.braronia.core.models.User
import com.braronia.core.user.FormState
import com.braronia.core.util.ValidateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignUpViewModel(
    application: Application,
    internal val userRepository: UserRepository
) : BaseViewModel(application) {

    /**
     * Shared by the per-field error states and the isDataValid flag, so each new value replaces
     * whichever kind was set last.
     */
    private val _signUpForm = MutableLiveData<FormState>()
    private val signUpFormState: LiveData<FormState> = _signUpForm

    private val _signUpResult = MutableLiveData<Resource<User>>()
    private val signUpResult: LiveData<Resource<User>> = _signUpResult

    internal val _countryCode = MutableLiveData<Event<Int>>()
    /**
     * Declared var, so assigning another LiveData here means later readers no longer see what
     * _countryCode emits.
     */
    var countryCode: LiveData<Event<Int>> = _countryCode

    /**
     * Runs the lookup on the IO dispatcher; postValue is required because the value is set off the
     * main thread.
     */
    init {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val code = ValidateUtil.getIntCountryCode(app)
                _countryCode.postValue(Event(code))
            }
        }
    }

    fun getSignUpFormState(): LiveData<FormState> {
        return signUpFormState
    }

    fun getSignUpResult(): LiveData<Resource<User>> {
        return signUpResult
    }

    /**
     * Fire-and-forget: nothing reports whether the repository write succeeded.
     */
    fun putCountryCode(code: String?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                userRepository.putCountryCode(code)
            }
        }
    }

    /**
     * Checks run in order and only the first failure is published; for example, an empty username
     * with a malformed email yields only nameError. The password has no separate emptiness check,
     * so an empty one is judged by isPasswordValid alone.
     */
    fun signUp(username: String, email: String, phone: String, password: String) {
        when {
            username.isEmpty() -> _signUpForm.value =
                FormState(nameError = R.string.invalid_name)
            email.isEmpty() -> _signUpForm.value =
                FormState(emailError = R.string.error_empty_email)
            !ValidateUtil.isEmailValid(email) -> _signUpForm.value =
                FormState(emailError = R.string.invalid_email)
            phone.isEmpty() -> _signUpForm.value =
                FormState(phoneError = R.string.error_empty_phone)
            !ValidateUtil.isPhoneValid(phone) -> _signUpForm.value =
                FormState(phoneError = R.string.invalid_phone)
            !ValidateUtil.isPasswordValid(password) -> _signUpForm.value =
                FormState(passwordError = R.string.invalid_password)
            else -> {
                viewModelScope.launch {

                    // Loading is posted before the phone is formatted and before the network call,
                    // so observers can show progress right away.
                    _signUpResult.postValue(Resource.loading())

                    // Formatting runs on viewModelScope's main dispatcher, before the switch to
                    // IO.
                    val formattedPhone = ValidateUtil.simpleFormatPhone(app, phone)

                    val user = withContext(Dispatchers.IO) {
                        userRepository.signUp(
                            username,
                            email,
                            formattedPhone,
                            password
                        )
                    }

                    // Every result other than Success becomes the same generic signup_failed
                    // message; no detail from the repository reaches the observer.
                    if (user is Result.Success) {
                        _signUpResult.postValue(Resource.success(user.data))
                    } else {
                        _signUpResult.postValue(Resource.error((app.getString(R.string.signup_failed))))
                    }

                }
            }
        }
    }

    /**
     * Same flow as signUp but with no phone checks, and it passes an empty string as the phone.
     */
    fun fbSignUp(username: String, email: String, password: String) {
        when {
            username.isEmpty() -> _signUpForm.value =
                FormState(nameError = R.string.invalid_name)
            email.isEmpty() -> _signUpForm.value =
                FormState(emailError = R.string.error_empty_email)
            !ValidateUtil.isEmailValid(email) -> _signUpForm.value =
                FormState(emailError = R.string.invalid_email)
            !ValidateUtil.isPasswordValid(password) -> _signUpForm.value =
                FormState(passwordError = R.string.invalid_password)
            else -> {
                viewModelScope.launch {

                    _signUpResult.postValue(Resource.loading())

                    val user = withContext(Dispatchers.IO) {
                        userRepository.signUp(
                            username,
                            email,
                            "",
                            password
                        )
                    }

                    if (user is Result.Success) {
                        _signUpResult.postValue(Resource.success(user.data))
                    } else {
                        _signUpResult.postValue(Resource.error(app.getString(R.string.signup_failed)))
                    }

                }
            }
        }
    }

    /**
     * Checks only for empty fields, never for format.
     */
    fun dataChanged(name: String, email: String, phone: String, password: String) {
        if (name.isEmpty() || email.isEmpty() || phone.isEmpty() || password.isEmpty()) {
            _signUpForm.value = FormState(isDataValid = false)
        } else {
            _signUpForm.value = FormState(isDataValid = true)
        }

    }

    /**
     * Each model it creates gets a new UserRepository bound to the named database; the cast to T
     * holds because that branch runs only when modelClass is assignable from SignUpViewModel.
     */
    class Factory(private val app: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(SignUpViewModel::class.java)) {
                SignUpViewModel(
                    app,
                    UserRepository(app, "soo_app_db")
                )
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            } as T
        }
    }
}
