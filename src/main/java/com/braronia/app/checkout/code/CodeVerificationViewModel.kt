/*
 * Holds the state for the code-entry sheet by checking the typed code against the one it was built
 * with, reporting whether the field is valid, and running a two-minute countdown. Results go out
 * as Event-wrapped LiveData that the fragment observes. verify and dataChanged set form state
 * directly with value, so they must be called on the main thread. The timer posts its updates from
 * its callbacks, and onCleared cancels it.
 */
package com.braronia.app.checkout.code

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.UserRepository
import com.braronia.core.user.FormState
import com.braronia.core.util.TimeUtil
import kotlinx.coroutines.launch

class CodeVerificationViewModel(private val mCode: String, app: Application, var repos: UserRepository) : BaseViewModel(app) {
    private val _codeForm = MutableLiveData<Event<FormState>>()
    val codeFormState: LiveData<Event<FormState>> = _codeForm

    private val _timeValue = MutableLiveData<Event<String>>()
    val timeValue: LiveData<Event<String>> = _timeValue

    private val _codeResult = MutableLiveData<Event<Result<Boolean>>>()
    val codeResult: LiveData<Event<Result<Boolean>>> = _codeResult

    /**
     * Empty input sets a form error instead of a result. Otherwise the input is compared with
     * mCode by exact, case-sensitive String equality, which posts either Success or Error carrying
     * the localized mismatch text.
     */
    fun verify(code: String) {
        if (code.isEmpty())
            _codeForm.value =
                Event(FormState(codeError = R.string.invalid_code))
        else {
            viewModelScope.launch {
                if (mCode == code ) {
                    _codeResult.postValue(Event(Result.Success()))
                } else {
                    _codeResult.postValue(Event(Result.Error(app.getString(R.string.error_code_not_match))))
                }
            }
        }
    }

    /**
     * Only emptiness is checked here: "a" yields isDataValid true and "" yields the invalid_code
     * form error, so the fragment enables OK for any non-empty text.
     */
    fun dataChanged(code: String) {
        if (code.isEmpty())
            _codeForm.value =
                Event(FormState(codeError = R.string.invalid_code))
        else {
            _codeForm.value = Event(FormState(isDataValid = true))
        }
    }

    /**
     * The timer runs 120000 ms and ticks every 1000 ms, so each of its ticks posts the formatted
     * remaining time for about two minutes.
     */
    private val timer = object : CountDownTimer(2 * 60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            _timeValue.postValue(Event(TimeUtil.getCounterDownTimeAsString(millisUntilFinished)))
        }

        override fun onFinish() {
            // The fragment treats this empty string as the signal to show the resend button.
            _timeValue.postValue(Event(""))
        }
    }

    fun startTimer() {
        timer.start()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops further ticks from posting into a cleared ViewModel.
        timer.cancel()
    }

    class Factory(private val application: Application, private val code: String) :
        ViewModelProvider.Factory {

        /**
         * Creates a new instance of the given `Class`.
         *
         * @param modelClass a `Class` whose instance is requested
         * @return a newly created ViewModel
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Requesting any other class throws. The repository is built here with a fixed
            // database name.
            if (modelClass.isAssignableFrom(CodeVerificationViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return CodeVerificationViewModel(
                    code,
                    application, UserRepository(application, "soo_alfredas_db")
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
