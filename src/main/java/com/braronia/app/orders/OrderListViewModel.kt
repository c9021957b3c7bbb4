/*
 * Supplies the order list as LiveData backed by the repository's local orders. Each getOrders call
 * posts to mutableFetch, and switchMap then swaps in the LiveData returned by getLocalLiveOrders;
 * init makes one such call, so the first observer already gets data.
 */
package com.braronia.app.orders

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.braronia.app.base.BaseViewModel
import com.braronia.core.data.repository.OrderRepository
import com.braronia.core.models.Order

class OrderListViewModel(
    app: Application,
    private val mRepository: OrderRepository
) : BaseViewModel(app) {


    var mutableFetch: MutableLiveData<Boolean> = MutableLiveData()
    var orders: LiveData<List<Order>> =
        Transformations.switchMap(mutableFetch) { fetch ->
            mRepository.getLocalLiveOrders()
        }

    fun getOrders(fetch: Boolean = false) {
        // postValue hands the value to the main thread, so this can be called from any thread;
        // several posts before delivery keep only the last.
        mutableFetch.postValue(fetch)
    }

    init {
        getOrders()
    }

    class Factory(private val app: Application) : ViewModelProvider.Factory {

        /**
         * Builds the view model with a repository opened on the given database name; requesting
         * any class not assignable from OrderListViewModel throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create (modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(OrderListViewModel::class.java)) {
                OrderListViewModel(
                    app,
                    OrderRepository(app, "soo_orders_db")
                ) as T
            } else throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
