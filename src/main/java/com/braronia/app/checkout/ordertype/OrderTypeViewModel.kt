/*
 * Backs the checkout step where the user picks an order type and a payment method. On creation it
 * registers itself with the CheckoutManager and loads both lists on the IO dispatcher. Each list
 * is mapped to a Resource that observers read through orderTypes and payMethods, and later change
 * callbacks reuse the same mapping. Choices are passed back to the manager, isStepValid checks
 * both together, and onCleared undoes the registration made in init.
 */
package com.braronia.app.checkout.ordertype

import android.app.Application
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.PayMethod
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.checkout.ordertype.OrderTypeResult
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.repository.CheckoutRepository
import com.braronia.core.data.serverData.OrderType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderTypeViewModel(
    app: Application,
    var repos: CheckoutRepository
) :
    BaseViewModel(app),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The listener is registered in init and unregistered in onCleared, so each instance holds one
     * registration for its lifetime.
     */
    private var checkoutManager: CheckoutManager = CheckoutManager.getInstance(app)

    private val _orderTypes = MutableLiveData<Resource<ArrayList<OrderType>>>()
    var orderTypes: LiveData<Resource<ArrayList<OrderType>>> = _orderTypes

    private val _orderTypeResult = MutableLiveData<Event<OrderTypeResult>>()
    var orderTypeResult: LiveData<Event<OrderTypeResult>> = _orderTypeResult

    private val _payMethods = MutableLiveData<Resource<ArrayList<PayMethod>>>()
    var payMethods: LiveData<Resource<ArrayList<PayMethod>>> = _payMethods

    /**
     * Registration happens before the loads start, so a change reported while the first fetch is
     * running still reaches the LiveData, and whichever value is posted last wins.
     */
    init {
        checkoutManager.registerListener(this)
        loadOrderTypes()
        loadPayMethods()
    }

    private fun loadPayMethods() {
        viewModelScope.launch {
            val payMethods: ArrayList<PayMethod>? = withContext(Dispatchers.IO) {
                checkoutManager.getPayMethods()
            }
            updatePayMethods(payMethods)
        }
    }

    private fun updatePayMethods(payMethods: ArrayList<PayMethod>?) {
        // A null list and an empty list both map to the same ERROR Resource with null data. For
        // example, an empty ArrayList yields Status.ERROR with "Payment Methods unavailable".
        val result: Resource<ArrayList<PayMethod>> = if (payMethods.isNullOrEmpty())
            Resource(
                Status.ERROR,
                null,
                "Payment Methods unavailable"
            )
        else
            Resource(Status.SUCCESS, payMethods, null)
        // postValue lets this run from any thread, including listener callbacks. If several posts
        // land before the main thread handles them, only the last one is delivered.
        _payMethods.postValue(result)
    }

    private fun loadOrderTypes() {
        viewModelScope.launch {
            val list: ArrayList<OrderType>? = withContext(Dispatchers.IO) {
                checkoutManager.getOrderTypes()
            }
            updateOrderTypes(list)
        }
    }

    private fun updateOrderTypes(list: ArrayList<OrderType>?) {
        val result: Resource<ArrayList<OrderType>> = if (list.isNullOrEmpty())
            Resource(
                Status.ERROR,
                null,
                "Ordering Methods unavailable"
            )
        else
            Resource(Status.SUCCESS, list, null)
        _orderTypes.postValue(result)
    }

    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)
    }


    /**
     * Manager-pushed updates go through the same null-or-empty mapping as the initial load.
     */
    override fun orderTypesChange(list: ArrayList<OrderType>?) {
        updateOrderTypes(list)
    }

    override fun payMethodsChange(list: ArrayList<PayMethod>?) {
        updatePayMethods(list)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

    }

    /**
     * Each call posts its OrderTypeResult once, wrapped in a new Event, after the manager call
     * finishes on the IO dispatcher.
     */
    fun setOrderType(orderType: OrderType) {
        viewModelScope.launch {
            val result: OrderTypeResult = withContext(Dispatchers.IO) {
                checkoutManager.setOrderType(orderType, true)
            }
            _orderTypeResult.postValue(Event(result))
        }
    }

    fun setPayMethod(payMethod: PayMethod) {
        // Unlike setOrderType, this runs on the caller's thread and reports no result.
        checkoutManager.setPayMethod(payMethod, false)
    }

    /**
     * Returns a new LiveData on each call. It stays empty until the IO check posts, so callers
     * must observe it rather than read its value at once.
     */
    fun isStepValid(): LiveData<Resource<Any?>> {
        val _result: MutableLiveData<Resource<Any?>> = MutableLiveData()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val result = checkoutManager.isOrderTypeAndPaymentMethodValid()
                _result.postValue(result)
            }
        }
        return _result
    }

    class Factory(
        private var application: Application
    ) : ViewModelProvider.Factory {
        /**
         * Builds only OrderTypeViewModel or a supertype request, each time with a new
         * CheckoutRepository. Any other class throws IllegalArgumentException.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(OrderTypeViewModel::class.java)) {
                return OrderTypeViewModel(
                        application,
                        CheckoutRepository(application, "demo_vendor_db")
                    ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }


}
