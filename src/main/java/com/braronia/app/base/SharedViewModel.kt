/*
 * Passes one-shot signals and shared state between screens that hold the same instance. Each
 * action method wraps its argument in an Event and posts it to a private MutableLiveData that is
 * exposed only as LiveData. Every write uses postValue, so any thread may call these methods, and
 * several posts made before the main thread runs collapse to the last one. Store status has two
 * streams: a plain one that keeps the latest value and an Event one that is written only while
 * observed.
 */
package com.braronia.app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.braronia.core.Event
import com.braronia.core.card.AppCreditCard
import com.braronia.core.card.PostCloverCard
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.fetch.Resource
import com.braronia.core.util.isNotNullOrEmpty

class SharedViewModel : ViewModel() {

    private var mutableSubmitOrder = MutableLiveData<Event<Boolean>>()
    val submitOrder: LiveData<Event<Boolean>>
        get() = mutableSubmitOrder

    private var mutableCreditCard = MutableLiveData<Event<AppCreditCard?>>()
    val creditCard: LiveData<Event<AppCreditCard?>>
        get() = mutableCreditCard

    private var mutableCloverCard = MutableLiveData<Event<PostCloverCard?>>()
    val cloverCard: LiveData<Event<PostCloverCard?>>
        get() = mutableCloverCard

    private var mutablePhoneVerified = MutableLiveData<Event<Boolean>>()
    val phoneVerified: LiveData<Event<Boolean>>
        get() = mutablePhoneVerified

    private var mutableSendCode = MutableLiveData<Event<Boolean>>()
    val sendCode: LiveData<Event<Boolean>>
        get() = mutableSendCode

    private var mutableLogout = MutableLiveData<Event<Boolean>>()
    val logout: LiveData<Event<Boolean>>
        get() = mutableLogout

    /**
     * Always posts true, so observers react to the arrival of the event, not to its value.
     */
    fun submitOrder() {
        mutableSubmitOrder.postValue(Event(true))
    }

    /**
     * A null card is posted as-is, so observers must handle an Event holding null.
     */
    fun setCreditCard(appCreditCard: AppCreditCard?) {
        mutableCreditCard.postValue(Event(appCreditCard))
    }

    fun setCloverCard(card: PostCloverCard?) {
        mutableCloverCard.postValue(Event(card))
    }

    fun phoneVerified() {
        mutablePhoneVerified.postValue(Event(true))
    }

    fun sendCodeAgain() {
        mutableSendCode.postValue(Event(true))
    }

    fun logout() {
        mutableLogout.postValue(Event(true))
    }

    private val mutableFetchCheckout: MutableLiveData<Event<Boolean>> = MutableLiveData()
    var fetchCheckout: LiveData<Event<Boolean>> = mutableFetchCheckout

    fun canCheckout() {
        mutableFetchCheckout.postValue(Event(true))
    }

    private val _storeStatus: MutableLiveData<StoreStatus?> = MutableLiveData()
    var storeStatus: LiveData<StoreStatus?> = _storeStatus
    private val _eventStoreStatus: MutableLiveData<Event<StoreStatus?>> = MutableLiveData()
    var eventStoreStatus: LiveData<Event<StoreStatus?>> = _eventStoreStatus
    /**
     * The plain stream is always updated, so an observer that subscribes later still receives the
     * latest status.
     */
    fun setStoreStatus(storeStatus: StoreStatus?) {
        _storeStatus.postValue(storeStatus)
        // The Event stream is written only while it has active observers, so a status change with
        // no observer attached is dropped from this stream.
        if (_eventStoreStatus.hasActiveObservers()) _eventStoreStatus.postValue(Event(storeStatus))
    }

    private var mutableLoading = MutableLiveData<Event<Resource<Boolean>>>()
    var loading: LiveData<Event<Resource<Boolean>>> = mutableLoading
    /**
     * Progress is shown with cancelable true unless the caller passes false.
     */
    fun showProgress(msg: String, cancelable: Boolean = true) {
        mutableLoading.postValue(Event(Resource.loading(cancelable, msg)))
    }

    /**
     * Shares the stream with showProgress; observers tell hide from show by the Resource state,
     * not by separate streams.
     */
    fun hideProgress() {
        mutableLoading.postValue(Event(Resource.success(true)))
    }

    private var mutableShowItem = MutableLiveData<Event<String>>()
    var showItem: LiveData<Event<String>> = mutableShowItem
    private var mutableSearch = MutableLiveData<Event<String?>>()
    var search: LiveData<Event<String?>> = mutableSearch
    /**
     * A null query is posted too, unlike showItem and orderPaid, which drop empty input.
     */
    fun filter(query: String?) {
        mutableSearch.postValue(Event(query))
    }

    fun showItem(uuid: String) {
        // Ids that fail isNotNullOrEmpty are ignored without posting anything.
        if (uuid.isNotNullOrEmpty()) mutableShowItem.postValue(Event(uuid))
    }

    private val mutablePaymentUrl: MutableLiveData<Event<String>> = MutableLiveData()
    var paymentUrl: LiveData<Event<String>> = mutablePaymentUrl
    fun requestIFrame(url: String) {
        mutablePaymentUrl.postValue(Event(url))
    }

    private val mutableOrderPaid: MutableLiveData<Event<String?>> = MutableLiveData()
    var orderPaid: LiveData<Event<String?>> = mutableOrderPaid
    fun orderPaid(orderId: String?) {
        // A null or empty order id posts nothing, so observers only ever see a usable id.
        if (orderId.isNotNullOrEmpty()) mutableOrderPaid.postValue(Event(orderId))
    }

    private val mutablePromptLocations: MutableLiveData<Event<Boolean>> = MutableLiveData()
    var promptLocations: LiveData<Event<Boolean>> = mutablePromptLocations
    /**
     * The flag is passed through, so observers receive both true and false requests.
     */
    fun requestLocations(prompt: Boolean) {
        mutablePromptLocations.postValue(Event(prompt))
    }

}
