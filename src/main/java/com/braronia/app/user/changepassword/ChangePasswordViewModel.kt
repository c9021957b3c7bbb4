/*
 * Checks a change-password form and, once it passes, asks UserRepository to change the password on
 * Dispatchers.IO. changePassword either sets a single field error on mFormState right away or
 * launches a coroutine that posts loading and then success or error to mResult. dataChanged only
 * reports whether every field is filled. Factory builds the view model with its own repository.
 */
package com.braronia.app.user.changepassword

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
import com.braronia.core.util.isGreaterThanZero
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangePasswordViewModel(
    application: Application,
    private val userRepository: UserRepository
) : BaseViewModel(application) {

    private val mutableForm = MutableLiveData<FormState>()
    val mFormState: LiveData<FormState> = mutableForm

    private val mutableResult = MutableLiveData<Resource<Boolean>>()
    val mResult: LiveData<Resource<Boolean>> = mutableResult

    /**
     * The checks stop at the first failure, so at most one field error is set per call. For
     * example, old "a", new "b" and repeat "c" reach the mismatch branch and set rePasswordError.
     * The repository is called only when all three fields are non-empty and the new password
     * equals the repeat.
     */
    fun changePassword(oldPswrd : String, newPswrd : String, repeatPswrd : String) {
        when {
            oldPswrd.isEmpty() -> {
                mutableForm.value = FormState(passwordError = R.string.error_empty_password)
            }
            newPswrd.isEmpty() -> {
                mutableForm.value = FormState(newPasswordError = R.string.error_empty_new_password)
            }
            repeatPswrd.isEmpty() -> {
                mutableForm.value = FormState(rePasswordError = R.string.error_empty_repeat_password)
            }
            newPswrd != repeatPswrd -> {
                mutableForm.value = FormState(rePasswordError = R.string.error_password_not_match)
            }
            else -> {
                viewModelScope.launch {
                    // Loading is posted before the IO call so observers can show progress while
                    // the repository runs.
                    mutableResult.postValue(Resource.loading())

                    when(val res = withContext(Dispatchers.IO) {
                        userRepository.changePassword(oldPswrd, newPswrd)
                    }) {
                        is Result.Success<Boolean> -> {
                            mutableResult.postValue(Resource.success(res.data))
                        }
                        is Result.Error -> {
                            // A Result.Error with no message falls back to the generic
                            // change-password string.
                            val error = res.error ?: app.getString(R.string.error_change_password)
                            mutableResult.postValue(Resource.error(error))
                        }
                        is Result.ErrorInt -> {
                            // errorId is used as a string resource only when isGreaterThanZero
                            // passes, and the !! depends on that check; otherwise the generic
                            // message is used.
                            val error = if (res.errorId.isGreaterThanZero()) app.getString(res.errorId!!) else app.getString(R.string.error_change_password)
                            mutableResult.postValue(Resource.error(error))
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call replaces the whole form state, which drops any earlier field error; the mismatch
     * check is left to changePassword.
     */
    fun dataChanged(oldPswrd : String, newPswrd : String, repeatPswrd : String) {
        if (oldPswrd.isEmpty() || newPswrd.isEmpty() || repeatPswrd.isEmpty()) {
            mutableForm.value = FormState(isDataValid = false)
        } else {
            mutableForm.value = FormState(isDataValid = true)
        }
    }

    class Factory(private val app : Application) : ViewModelProvider.Factory {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) {
                // Every create call builds a new UserRepository from the Application and a fixed
                // database name.
                return ChangePasswordViewModel(app, UserRepository(app, "soo_demo_db")) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
