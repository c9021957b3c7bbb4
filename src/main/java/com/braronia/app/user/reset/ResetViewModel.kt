/*
 * Holds the reset screen's state as two LiveData streams: form state for input checks and a
 * Resource for the network request. reset checks for an empty value and then the email format, and
 * only an address that passes both reaches the repository on the IO dispatcher.
 */
package com.braronia.app.user.reset

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.UserRepository
import com.braronia.core.user.FormState
import com.braronia.core.util.ValidateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResetViewModel(
    application: Application,
    private val userRepository: UserRepository
) : BaseViewModel(application) {

    private val _resetForm = MutableLiveData<FormState>()
    val resetFormState: LiveData<FormState> = _resetForm

    private val _resetResult = MutableLiveData<Resource<Boolean>>()
    val resetResult: LiveData<Resource<Boolean>> = _resetResult

    /**
     * An empty string produces error_empty_email and a malformed one produces invalid_email;
     * neither case touches resetResult.
     */
    fun reset(email: String) {
        when {
            email.isEmpty() -> {
                _resetForm.value = FormState(emailError = R.string.error_empty_email)
            }

            !ValidateUtil.isEmailValid(email) -> {
                _resetForm.value = FormState(emailError = R.string.invalid_email)
            }

            else -> {
                viewModelScope.launch {
                    _resetResult.postValue(Resource.loading())
                    // The repository call runs on Dispatchers.IO, and the coroutine resumes
                    // afterwards to post the outcome, after LOADING has already been posted.
                    val result = withContext(Dispatchers.IO) {
                        userRepository.resetPassword(email)
                    }
                    if (result is Result.Success) {
                        _resetResult.postValue(Resource.success(true))
                    } else {
                        // A Result.Error passes its own message through, and any other non-success
                        // Result falls back to the reset_fail string.
                        val error = if (result is Result.Error) result.error else app.getString(R.string.reset_fail)
                        _resetResult.postValue(Resource.error(error))
                    }
                }
            }
        }
    }

    fun dataChanged(email: String) {
        // Only checks that the field is non-empty, so typing any character enables the send button
        // before reset validates the format.
        _resetForm.value = FormState(isDataValid = email.isNotEmpty())
    }

    class Factory(private var app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any requested class that ResetViewModel cannot be assigned to is rejected with an
            // exception.
            if (!modelClass.isAssignableFrom(ResetViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            return ResetViewModel(
                app,
                UserRepository(app, "soo_alfredas_db"),
            ) as T
        }
    }
}
