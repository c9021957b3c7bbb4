/*
 * Backs a single-item screen: it holds the item as LiveData, keeps a quantity starting at 1, and
 * asks the CartManager singleton for subtotals and cart additions off the main thread. Each
 * request works on a copy of the stored item carrying the current quantity. Construction registers
 * the instance as a cart listener and onCleared unregisters it. Any cart change resets the
 * quantity to 1.
 */
package com.braronia.app.item

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.cart.CartManager
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.FullModifierGroup
import com.braronia.core.models.MGrpSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

class ItemViewModel(
          app: Application,
          item: FullItem,
    var repos: StoreRepository):
    BaseViewModel(app),
    CartManager.CartManagerListener {
    var fullItem: MutableLiveData<Resource<FullItem>> = MutableLiveData()
    private var _addItemResult = MutableLiveData<Result<Boolean>>()
    var addItemResult: LiveData<Result<Boolean>> = _addItemResult

    var qty = MutableLiveData<Int>()
    var itemSubtotal: MutableLiveData<Long> = MutableLiveData()
    var cartManager:CartManager

    init{
        cartManager =  CartManager.getInstance(app)
        cartManager.registerListener(this)
        fullItem.postValue(Resource.success(item))
        initQty()
        getItemSubtotal()
    }
    /**
     * Falls back to 1 while qty has no value, since postValue updates it asynchronously.
     */
    private fun currentQty():Int{return qty.value ?: 1}
    private fun initQty(){ qty.postValue(1)}
    fun increaseQty(){ qty.postValue((qty.value ?: 1)+1)}
    /**
     * Clamped so quantity never drops below 1: from 3 it becomes 2, from 1 it stays 1.
     */
    fun decreaseQty(){ qty.postValue(max(1, (qty.value ?: 1) - 1))
    }

    fun getItem(note: String? = null): FullItem? {
        // Works on a copy, so setting qty and note leaves the item held in fullItem unchanged;
        // returns null when no item is stored.
        return fullItem.value?.data?.copy()?.apply {
            qty = currentQty()
            this.note = note
        }
    }


    fun addItemToCart(modifiers: ArrayList<FullModifierGroup>,note: String? = null) {
        viewModelScope.launch {
            val item = getItem(note)
            if (item != null) {
                // The cart addition runs on the IO dispatcher, and its Result is posted back for
                // the screen to observe.
                val result = withContext(Dispatchers.IO) { cartManager.addItemToCart(item,modifiers)}
                _addItemResult.postValue(result)
            } else _addItemResult.postValue(Result.ErrorInt(R.string.error_add_item))
        }
    }

    fun maxReached():Boolean{
        // The elvis return yields false when there is no item or uuid, without calling the cart.
        return cartManager.maxReached(fullItem.value?.data?.uuid ?: return false)
    }
    fun getMgSetting(): MGrpSettings {
        return cartManager.mgSetting
    }

    override fun onCartChange(cartItems: ArrayList<FullItem>) {
        // A change to the cart resets the quantity selector to 1.
        qty.postValue(1)
    }

    override fun cartError(msg: String) {
        mutableError.postValue(msg)
    }

    /*** Computes the item subtotal, including the given modifier groups, and posts it to [itemSubtotal]. */
     fun getItemSubtotal(modifGroups: ArrayList<FullModifierGroup>? = null){
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                val item = getItem()
                // The given groups replace the copy's own groups; null clears them on the copy
                // only.
                item?.modifierGroups = modifGroups
                val subtotal = cartManager.itemSubtotal(item)
                itemSubtotal.postValue(subtotal)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration in init so the cart stops calling back into a cleared
        // ViewModel.
        cartManager.unregisterListener(this)
    }

    class Factory(private val application: Application, private val item: FullItem) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only ItemViewModel is supported; any other class falls through to the exception
            // below.
            if (modelClass.isAssignableFrom(ItemViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ItemViewModel(application, item,
                    StoreRepository(application,"soo_shop_db")) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
