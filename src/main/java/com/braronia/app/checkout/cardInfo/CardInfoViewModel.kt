/*
 * Decides for the card form whether the Clover iframe flow is required. At construction it
 * registers itself with the CheckoutManager from getInstance and unregisters in onCleared.
 * isCloverMethod launches a coroutine in viewModelScope and posts the manager's answer as an Event
 * on the isCloverMethod LiveData. Factory builds the instance with a CheckoutRepository.
 */
package com.braronia.app.checkout.cardInfo

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.repository.CheckoutRepository

import kotlinx.coroutines.launch

class CardInfoViewModel(app: Application, var repos: CheckoutRepository):
    BaseViewModel(app) {

    private var checkoutManager: CheckoutManager = CheckoutManager.getInstance(app)

    private val _isCloverMethod = MutableLiveData<Event<Boolean>>()
    var isCloverMethod: LiveData<Event<Boolean>> = _isCloverMethod

    init {
        // This registration is paired with the unregister in onCleared.
        checkoutManager.registerListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)
    }

    // Posts whether the card has to go through the Clover iframe flow
    fun isCloverMethod() {
        viewModelScope.launch {
            val state = checkoutManager.requireCloverIFrame()
            // postValue lets the result be set off the main thread. If several results are posted
            // before the main thread runs, observers may receive only the last one.
            _isCloverMethod.postValue(Event(state))
        }
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private var app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class falls through to the IllegalArgumentException.
            if (modelClass.isAssignableFrom(CardInfoViewModel::class.java)) {
                return CardInfoViewModel(app, CheckoutRepository(app, "soo_sample_db")) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
