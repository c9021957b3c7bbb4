/*
 * Exposes the guest orders held by an OrderRepository as LiveData for the guest orders screen. The
 * nested Factory is how the fragment gets an instance: it builds the repository from the
 * application and the "soo_sample_db" database name.
 */
package com.braronia.app.orders

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.braronia.app.base.BaseViewModel
import com.braronia.core.data.repository.OrderRepository
import com.braronia.core.models.GuestOrder

class GuestOrdersViewModel(app: Application, private var mRepository: OrderRepository) :
    BaseViewModel(app) {
    var orders: LiveData<List<GuestOrder>> = mRepository.guestOrders
    class Factory(private var app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(GuestOrdersViewModel::class.java)) {
                return GuestOrdersViewModel(
                    app,
                    OrderRepository(app, "soo_sample_db")
                ) as T
            }
            // A requested class to which GuestOrdersViewModel cannot be assigned ends here with an
            // exception.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
