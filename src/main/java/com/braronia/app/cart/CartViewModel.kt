/*
 * Connects the cart screen to the shared CartManager instance: it registers as a listener on
 * creation and unregisters in onCleared. Every cart change is posted to fullItems, while cartSize
 * and total are read from the manager on each access. Factory supplies the Application and a
 * StoreRepository.
 */
package com.braronia.app.cart

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.braronia.app.base.BaseViewModel
import com.braronia.core.cart.CartManager
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.util.MoneyUtils

class CartViewModel(
    app: Application,
    var repos: StoreRepository
) : BaseViewModel(app), CartManager.CartManagerListener {
    private val cartManager: CartManager = CartManager.getInstance(app)
    var fullItems = MutableLiveData<ArrayList<FullItem>>()
    val cartSize: Int
        get() = cartManager.cartSize

    fun maxReached(uuid: String): Boolean {
       return cartManager.maxReached(uuid)
    }

    fun increaseQty(fullItem: FullItem, pos: Int) {
        // Stock is checked before incrementing; at the limit the quantity stays unchanged and an
        // error is posted instead.
        if ( !maxReached( fullItem.uuid)) {
            cartManager.increaseQty(pos)
        } else {
           mutableError.postValue("you can't add more, out of stock")
        }
    }

    fun decreaseQty(fullItem: FullItem, pos: Int) {
        // Quantity never goes below 1 this way. For example, a qty of 1 stays 1 and a qty of 3
        // becomes 2, so removing an item needs delete.
        if (fullItem.qty > 1) {
            cartManager.decreaseQty(pos)
        }
    }

    fun delete(fullItem: FullItem, pos: Int) {
        cartManager.delete(pos)
    }

    val total: String
        get() {
            // The raw Long from the manager is turned into display text by MoneyUtils on every
            // read.
            val total: Long = cartManager.total
            return MoneyUtils.getFormatAmount(total)
        }

    /**
     * This runs after cartManager and fullItems are initialized, because Kotlin runs initializers
     * in declaration order. The listener is registered before the first post so later changes are
     * not missed.
     */
    init {
        cartManager.registerListener(this)
        fullItems.postValue(cartManager.getItems())
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the manager, which outlives this view model, from keeping a
        // reference to it.
        cartManager.unregisterListener(this)
    }

    /**
     * postValue is used so updates are safe from any thread; LiveData delivers them on the main
     * thread.
     */
    override fun onCartChange(cartItems: java.util.ArrayList<FullItem>) {
        fullItems.postValue(cartItems)
    }

    override fun cartError(msg: String) {
        mutableError.postValue(msg)
    }

    fun clearCart() {
        cartManager.clear()
    }

    class Factory(private val application: Application) :
        ViewModelProvider.Factory {
        @Override
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Any other requested class throws, so this factory can only build CartViewModel.
            if (modelClass.isAssignableFrom(CartViewModel::class.java)) {
                return CartViewModel(
                    application,
                    StoreRepository(application, "demo_store_db")
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
