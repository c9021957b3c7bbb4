/*
 * Runs the splash-screen startup sequence and reports its progress through splashStatus. The
 * sequence first loads locations and then checkout settings, each on the IO dispatcher. It stops
 * at the first failure, posting an error whose message is either a plain string or a resolved
 * string resource. The view model registers with the shared CheckoutManager when created and
 * unregisters when cleared. getSettings lets the screen retry after an error, and the nested
 * Factory builds the view model with a CheckoutRepository.
 */
package com.braronia.app.splash

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.braronia.app.BuildConfig
import com.braronia.app.base.BaseViewModel
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.repository.CheckoutRepository
import com.braronia.core.models.CheckoutSettings
import com.braronia.core.models.Location
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.PrefUtil
import com.braronia.core.util.TimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class SplashViewModel(app: Application, val repos: CheckoutRepository) : BaseViewModel(app) {

    private val checkoutManager = CheckoutManager.getInstance(app)
    private val _splashStatus = MutableLiveData<Resource<Boolean>>()
    /**
     * Observers read progress here, while only this class posts to the mutable _splashStatus
     * behind it.
     */
    var splashStatus: LiveData<Resource<Boolean>> = _splashStatus


    init {
        // The listener is registered before startup runs and is removed again in onCleared.
        checkoutManager.registerListener(this)
        initialization()

        //region ////////////////////////////// FIREBASE BROADCAST ////////////////////////////////
        Firebase.messaging.subscribeToTopic("broadcast_alfredas")
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) Timber.e(task.exception)
            }
        //endregion ///////////////////////// FIREBASE BROADCAST //////////////////////////////////
    }

    /**
     * Each step runs in order inside one coroutine, and every return@launch ends the run after
     * posting its error, so success is posted only once both steps get past their checks.
     */
    private fun initialization() {
        viewModelScope.launch {
            _splashStatus.postValue(Resource.loading())

            //region ////////////////////////////////// LOCATIONS ////////////////////////////////////
            val locResult = withContext(Dispatchers.IO){getLocations()}
            // Result.Error carries a ready message, while Result.ErrorInt carries a string
            // resource id that must be resolved through the application.
            when(locResult) {
                is Result.Error -> {
                    _splashStatus.postValue(Resource(Status.ERROR, null, locResult.error))
                    return@launch
                }
                is Result.ErrorInt -> {
                    // When isGreaterThanZero holds, the id is looked up with app.getString.
                    // Otherwise the case falls through to the check below.
                    if (locResult.errorId.isGreaterThanZero()) {
                        _splashStatus.postValue(Resource(Status.ERROR, null, app.getString(locResult.errorId!!)))
                        return@launch
                    }
                }
                else -> {}
            }
            // Any other result that is not a success, an ErrorInt whose id is not positive, ends
            // the run here as an error with no message.
            if (locResult !is Result.Success) {
                _splashStatus.postValue(Resource(Status.ERROR, null, null))
                return@launch
            }
            //endregion //////////////////////////////// LOCATIONS //////////////////////////////////

            Timber.d("CurrentApiLink ${PrefUtil.getCurrentApiLink(app)}")

            //region //////////////////////////// CHECKOUT SETTINGS //////////////////////////////////
            val settingsResult = withContext(Dispatchers.IO){getCheckoutSettings()}
            // Unlike the locations step, no check follows this block. So any result that is not
            // caught here, including an ErrorInt whose id fails the check, continues to the local
            // settings step.
            when(settingsResult) {
                is Result.Error -> {
                    _splashStatus.postValue(Resource(Status.ERROR, null, settingsResult.error))
                    return@launch
                }
                is Result.ErrorInt -> {
                    if (settingsResult.errorId.isGreaterThanZero()) {
                        _splashStatus.postValue(Resource(Status.ERROR, null, app.getString(settingsResult.errorId!!)))
                        return@launch
                    }
                }
                else -> {}
            }
            // Settings are always reread from the local store, whether the server or the cache
            // supplied them. A null read skips setSettings, but success is still posted.
            withContext(Dispatchers.IO){repos.getLocalCheckoutSettings()}?.let {
                checkoutManager.setSettings(viewModelScope,it)
            }
            _splashStatus.postValue(Resource.success(true))
            //endregion //////////////////////// CHECKOUT SETTINGS //////////////////////////////////

        }
    }

    private suspend fun getCurrentLocation(): Location?{
        // Wraps the repository read in the IO dispatcher.
        return withContext(Dispatchers.IO){repos.getCurrentLocation()}
    }

    //region ////////////////////////// LOCATIONS METHODS ///////////////////////////////////////
    private suspend fun getLocations(): Result<Boolean> {
        return withContext(Dispatchers.IO){
            // The server is queried only when shouldFetch accepts the last fetch time stored in
            // preferences. Otherwise the cached locations count as a success.
            val result = if (TimeUtil.shouldFetch(PrefUtil.getLastLocationsFetch(app))) {
                repos.getLocations(BuildConfig.MERCHANT_IDENTIFIER)
            } else Result.Success(true)
            // A failed fetch is returned as is, leaving the stored location id and API link
            // untouched.
            if (result !is Result.Success) return@withContext result
            // The current location is preferred, with repos.getLocation() as the fallback. Its
            // uuid and apiLink are saved to preferences, and the API link is what initialization
            // logs afterwards.
            val location = getCurrentLocation() ?: repos.getLocation()
            location?.let {
                PrefUtil.putCurrentLocationId(app, it.uuid)
                PrefUtil.putCurrentApiLink(app, it.apiLink)
            }
            result
        }
    }
    //endregion //////////////////// LOCATIONS METHODS /////////////////////////////////////////

    //region ///////////////////////// CHECKOUT SETTINGS ///////////////////////////////////////
    private suspend fun getCheckoutSettings(): Result<CheckoutSettings?> {
        // This method follows the same freshness rule as getLocations. It does not switch
        // dispatchers itself, because initialization calls it inside withContext(Dispatchers.IO).
        return if (TimeUtil.shouldFetch(PrefUtil.getLastCheckoutSettingsFetch(app))){
            repos.getServerCheckoutSettings()
        } else {
            Result.Success(repos.getLocalCheckoutSettings())
        }
    }
    //endregion //////////////////// CHECKOUT SETTINGS /////////////////////////////////////////

    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)
    }

    /**
     * The retry entry point: startup reruns only when the status is absent or not LOADING or
     * SUCCESS, for example after an error. Calls made while a run is pending or after success do
     * nothing.
     */
    fun getSettings() {
        if (_splashStatus.value?.status != Status.LOADING && _splashStatus.value?.status != Status.SUCCESS)
            initialization()
    }

    //region ///////////////////////////// FACTORY //////////////////////////////////////////////
    @Suppress("UNCHECKED_CAST")
    class Factory(var application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Requests for SplashViewModel or any of its supertypes get a new instance backed by a
            // CheckoutRepository on BuildConfig.DB_NAME.
            if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
                return SplashViewModel(
                    application,
                    CheckoutRepository(application, BuildConfig.DB_NAME)
                ) as T
            }
            // Any other requested class is rejected, so this factory serves only this view model.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
    //endregion //////////////////////////// FACTORY ///////////////////////////////////////////

}
