/*
 * Holds the main screen's state, combining a checkout repository with the shared cart and checkout
 * manager singletons. The view model registers itself as a listener on both managers when created
 * and removes itself when cleared. Cart changes flow into _liveCartItems, and a total item
 * quantity is derived from them. Location changes drive whether to prompt for a location and
 * reload the checkout and group settings. Checkout readiness, store status and the version label
 * go out as one-shot Event values.
 */
package com.braronia.app.main

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.cart.CartManager
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.CheckoutRepository
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.models.CheckoutSettings
import com.braronia.core.models.Location
import com.braronia.core.models.MGrpSettings
import com.braronia.core.models.User
import com.braronia.core.util.PrefUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MainActivityViewModel(app: Application, val repos: CheckoutRepository) : BaseViewModel(app), CartManager.CartManagerListener, CheckoutManager.CheckoutManagerListener {

    /**
     * Public so the cart list can be pushed from outside; itemCount is derived from it.
     */
    val _liveCartItems = MutableLiveData<ArrayList<FullItem>>()
    val checkoutManager = CheckoutManager.getInstance(app)
    val cartManager = CartManager.getInstance(app)
    private val _storeStatus = MutableLiveData<Event<StoreStatus>>()
    var storeStatus: LiveData<Event<StoreStatus>> = _storeStatus
    private val _canCheckout = MutableLiveData<Event<Resource<StoreStatus>>>()
    var canCheckout: LiveData<Event<Resource<StoreStatus>>> = _canCheckout
    private val _versionStatus = MutableLiveData<Event<String>>()
    var versionStatus: LiveData<Event<String>> = _versionStatus

    /**
     * Listeners registered here are removed in onCleared, so the singletons do not keep a cleared
     * view model.
     */
    init {
        checkoutManager.registerListener(this)
        cartManager.registerListener(this)
    }

    var user: LiveData<User> = repos.liveLoggedUser
    var isMultiLocation: LiveData<Boolean> = repos.isMultiLocation()
    var location: LiveData<Location> = repos.getLiveCurrentLocation()

    /**
     * switchMap rebuilds the inner map on each location emission, so the prompt is worked out
     * again when either source changes.
     */
    var isPromptLocations: LiveData<Boolean> = Transformations.switchMap(location) { lc ->
        // Follows the location count as it loads, so the prompt is true only when multiple
        // locations exist and no location is set.
        Transformations.map(isMultiLocation) { multiLocation ->
            val prompt = multiLocation == true && lc == null
            Timber.d("isPromptLocations call $prompt")
            prompt
        }
    }

    /**
     * A new LiveData is made for each cart list and filled from IO by summing quantities: items
     * with qty 2 and 3 give 5. A null list gives 0.
     */
    var itemCount: LiveData<Int> = Transformations.switchMap(_liveCartItems) { liveCartItems ->
        val liveCount = MutableLiveData<Int>()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                var count = 0
                liveCartItems?.forEach {
                    count += it.qty
                }
                liveCount.postValue(count)
            }
        }
        liveCount
    }

    /**
     * With no location, an empty MutableLiveData is returned, so observers get no settings until a
     * location is set.
     */
    var checkoutSettings: LiveData<Resource<CheckoutSettings>> = Transformations.switchMap(location) {
        if (it != null) {
            repos.getCheckoutSettings(false)
        } else {
            MutableLiveData()
        }
    }

    /**
     * Unlike checkoutSettings, this reloads on every location emission, null included.
     */
    var getMGrpSettings: LiveData<Resource<MGrpSettings>> = Transformations.switchMap(location) {
        Timber.d("getMGrpSettings location change ${it?.name}")
        repos.getMGrpSettings(false)
    }

    /**
     * Runs after the property initializers above, so the version label is posted when the view
     * model is created.
     */
    init {
        updateDebug()
    }

    fun initCart() {
        cartManager.init()
    }

    fun logout() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repos.deleteAll()
            }
        }
    }

    /**
     * postValue lets the manager call this from any thread.
     */
    override fun onCartChange(cartItems: ArrayList<FullItem>) {
        _liveCartItems.postValue(cartItems)
    }

    override fun cartError(msg: String) {
        mutableError.postValue(msg)
    }

    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)
        cartManager.unregisterListener(this)
    }

    /**
     * Reads the cart off the main thread and feeds it into the same pipeline as onCartChange.
     */
    fun loadCartCount() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _liveCartItems.postValue(cartManager.getItems())
            }
        }
    }

    /**
     * Returns the last computed total, or 0 before any. itemCount only updates while it has an
     * active observer.
     */
    fun getCartCount() = itemCount.value ?: 0

    override fun openingStatusChange(storeStatus: StoreStatus) {
        Timber.d("openingStatusChange $storeStatus")
        _storeStatus.postValue(Event(storeStatus))
    }

    /**
     * Posts loading first. Checkout goes on only when the settings fetch succeeds with non-null
     * data. An Error posts its own message, and any other outcome posts the generic unknown-error
     * string. After that, the store status is read on IO and posted as success.
     */
    fun checkCanCheckout() {
        viewModelScope.launch {
            _canCheckout.postValue(Event(Resource.loading()))
            val settingsResult = withContext(Dispatchers.IO) { repos.fetchCheckoutSettings() }
            if (settingsResult is Result.Success && settingsResult.data != null) {
                // settings fetched, go on with the store status check
            } else if (settingsResult is Result.Error) {
                _canCheckout.postValue(Event(Resource.error(settingsResult.error)))
                return@launch
            } else {
                _canCheckout.postValue(Event(Resource.error(app.getString(R.string.unknown_error))))
                return@launch
            }
            val status = withContext(Dispatchers.IO) {
                checkoutManager.getStoreStatus()
            }
            _canCheckout.postValue(Event(Resource.success(status)))
        }
    }

    /**
     * Passes this view model's coroutine scope to the checkout manager along with the settings.
     */
    fun initCheckoutSetting(checkoutSettings: CheckoutSettings) {
        checkoutManager.setSettings(
            viewModelScope,
            checkoutSettings
        )
    }

    private var versionClickCount = 0
    /**
     * Each click raises the counter while it is 4 or less. Once it reaches 5, the next call,
     * clicked or not, flips the saved debug flag and resets the counter. So five clicks take it
     * from 0 to 5, and a sixth call toggles debug. The call from init, with the counter at 0,
     * never toggles.
     */
    fun updateDebug(clicked: Boolean = false) {
        var debug = PrefUtil.isDebug(app)
        if(versionClickCount > 4) {
            versionClickCount = 0
            debug = !debug
            PrefUtil.setDebug(app, debug)
        } else if(clicked) {
            versionClickCount++
        }

        // Adds "(Debug)" to the label only while the debug flag is on.
        val versionTxt = "v1.5.0 " + if(debug) "(Debug)" else ""

        Timber.d("isDebug $debug")
        Timber.d("versionClickCount $versionClickCount")
        _versionStatus.postValue(Event(versionTxt))

    }

    /**
     * Each created view model gets a new CheckoutRepository on the named database. Any other class
     * throws.
     */
    class Factory(var application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MainActivityViewModel::class.java)) {
                return MainActivityViewModel(application, CheckoutRepository(application, "soo_demo_db")) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
