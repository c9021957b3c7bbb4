/*
 * Base ViewModel that follows shared preference changes and checkout events, and exposes
 * connectivity, loading and error state as LiveData. It hooks itself into PrefUtil on construction
 * and unhooks in onCleared, so that link lasts as long as the ViewModel. The network receiver
 * needs a set order: startNetworkBroadcastReceiver first, then register, then unregister. Every
 * checkout callback is an empty default except checkoutError, which feeds the error stream, and
 * subclasses override only the ones they need.
 */
package com.braronia.app.base

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.braronia.core.Event
import com.braronia.core.PayMethod
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.serverData.Coupon
import com.braronia.core.data.serverData.OrderType
import com.braronia.core.models.Address
import com.braronia.core.models.User
import com.braronia.core.receiver.NetworkReceiver
import com.braronia.core.util.PrefUtil

import java.util.ArrayList

/**
 * Base Android ViewModel that listens to shared preference changes and
 * checkout events, and exposes network connectivity, loading and error state.
 */
open class BaseViewModel(app: Application) : AndroidViewModel(app),
    SharedPreferences.OnSharedPreferenceChangeListener, CheckoutManager.CheckoutManagerListener {

    /**
     * Set only by startNetworkBroadcastReceiver; calling register or unregister before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var netReceiver: NetworkReceiver

    var app: Application = app

    init {
        // Paired with PrefUtil.unregister in onCleared, using the same app and listener.
        PrefUtil.register(app, this)
    }

    override fun onCleared() {
        super.onCleared()
        PrefUtil.unregister(app, this)
    }

    /**
     * create a [NetworkReceiver] and add the given listener to it
     */
    open fun startNetworkBroadcastReceiver(
        currentContext: Context,
        listener: NetworkReceiver.NetworkStateReceiverListener
    ) {
        // Each call builds a new receiver, and register and unregister then act on whichever
        // instance was created last.
        netReceiver = NetworkReceiver()
        netReceiver.addListener(listener)
    }

    /**
     * register [NetworkReceiver] in the given context.
     */
    open fun registerNetworkBroadcastReceiver(currentContext: Context) {
        // The receiver must later be unregistered through the same context, since
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver it does not
        // hold.
        currentContext.registerReceiver(
            netReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
    }

    /**
     * unregister [NetworkReceiver] in the given context.
     */
    open fun unregisterNetworkBroadcastReceiver(currentContext: Context) {
        currentContext.unregisterReceiver(netReceiver)
    }

    private val _connected: MutableLiveData<Boolean> = MutableLiveData()
    var connected: LiveData<Boolean> = _connected

    fun setConnected(connected: Boolean) {
        // postValue may be called from any thread; several posts before the main thread runs leave
        // only the last value for observers.
        _connected.postValue(connected)
    }

    /**
     * The setter is protected, but loading keeps the instance captured here, so replacing
     * mutableLoading later does not change what loading observers see.
     */
    var mutableLoading = MutableLiveData<Event<Resource<Boolean>>>()
        protected set
    var loading: LiveData<Event<Resource<Boolean>>> = mutableLoading

    override fun openingStatusChange(storeStatus: StoreStatus) {}

    override fun notifyCouponChange(result: Result<Coupon>) {}

    override fun notifyPointsChange(result: Result<Pair<Int, Long>>) {}

    override fun notifyTipChange(tip: Long) {}

    override fun orderTypesChange(orderTypes: ArrayList<OrderType>?) {}

    protected var mutableError = MutableLiveData<String>()
    var error: LiveData<String> = mutableError

    /**
     * Posting lets checkout report errors from background threads; an identical message posted
     * twice still reaches observers each time.
     */
    override fun checkoutError(msg: String) {
        mutableError.postValue(msg)
    }

    override fun payMethodsChange(payMethods: ArrayList<PayMethod>?) {}

    override fun userChange(user: User?) {}

    override fun addressChange(address: Pair<Boolean, Address?>) {}

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

    }

}
