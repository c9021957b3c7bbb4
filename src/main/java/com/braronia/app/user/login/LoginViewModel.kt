/*
 * Drives a login screen by validating an email and password and then asking the repository to log
 * in. Validation failures go to the form-state LiveData. Repository outcomes go to the result
 * LiveData as loading, then success or error. dataChanged and login both write the form state, so
 * the latest call decides what observers see. The nested factory supplies the repository this view
 * model needs.
 */
package com.braronia.app.user.login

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
import com.braronia.core.models.User
import com.braronia.core.user.FormState
import com.braronia.core.util.ValidateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(
  application: Application,
  private val userRepository: UserRepository
) : BaseViewModel(application) {

  private val _loginForm = MutableLiveData<FormState>()
  val formState: LiveData<FormState> = _loginForm

  private val _loginResult = MutableLiveData<Resource<User>>()
  val loginResult: LiveData<Resource<User>> = _loginResult

  /**
   * Checks stop at the first failure, so an empty email reports only that error even when the
   * password is also empty, and no request starts unless all three checks pass.
   */
  fun login(email: String, password: String) {
    if (email.isEmpty()) {
      _loginForm.value = FormState(emailError = R.string.error_empty_email)
    } else if (!ValidateUtil.isEmailValid(email)) {
      _loginForm.value = FormState(emailError = R.string.invalid_email)
    } else if (password.isEmpty()) {
      _loginForm.value = FormState(passwordError = R.string.error_empty_password)
    } else {
      viewModelScope.launch {
        // Loading is posted before the IO-dispatched repository call, so observers can show
        // progress while it runs.
        _loginResult.postValue(Resource.loading())
        val result = withContext(Dispatchers.IO) { userRepository.login(email, password) }

        if (result is Result.Success) {
          _loginResult.postValue(Resource.success(result.data))
        } else {
          // Any result that is neither Success nor Error gets the generic unknown-error string.
          val errorMessage = if (result is Result.Error) result.error else app.getString(
            R.string.unknown_error
          )
          _loginResult.postValue(Resource.error(errorMessage))
        }
      }
    }
  }

  /**
   * Only emptiness is checked here, so "abc" with any non-empty password counts as valid until
   * login checks the email format.
   */
  fun dataChanged(email: String, password: String) {
    if (email.isEmpty() || password.isEmpty()) {
      _loginForm.value = FormState(isDataValid = false)
    } else {
      _loginForm.value = FormState(isDataValid = true)
    }
  }

  class Factory(
    private val app: Application
  ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // The factory builds nothing but LoginViewModel and throws for any other class.
      return if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
        LoginViewModel(
          app,
          UserRepository(
            app,
            "soo_demo_db"
          )
        ) as T
      } else {
        throw IllegalArgumentException("Unknown ViewModel class")
      }
    }
  }
}
