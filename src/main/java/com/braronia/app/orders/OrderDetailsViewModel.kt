/*
 * Holds one saved order, looked up by its uuid, and turns its lines back into cart-ready items for
 * reordering. The init block registers with the cart manager and wires liveOrder to the repository
 * through liveOrderId. onCleared removes that registration. reorder reads the order's current
 * lines, fetches each full item, skips lines it cannot use while collecting their messages, and
 * posts the outcome on reOrdering. addItemsToCart then hands that posted map to the cart, so it
 * only has an effect after reorder has posted data.
 */
package com.braronia.app.orders

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.cart.CartManager
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.repository.OrderRepository
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.FullModifierGroup
import com.braronia.core.models.Item
import com.braronia.core.models.Modifier
import com.braronia.core.models.OrderWithLines
import com.braronia.core.util.Util
import com.braronia.core.util.isNotNullOrEmpty
import kotlinx.coroutines.launch

class OrderDetailsViewModel(app: Application,
                            var repos: OrderRepository,
                            var orderUuid: String) : BaseViewModel(app),
                                                     CartManager.CartManagerListener {

    var liveOrder: LiveData<OrderWithLines> = MutableLiveData()
    private val liveOrderId: MutableLiveData<String> = MutableLiveData()

    var reOrdering: MutableLiveData<Resource<HashMap<FullItem, ArrayList<FullModifierGroup>>>> = MutableLiveData()

    var cartManager: CartManager = CartManager.getInstance(app)

    init {
        cartManager.registerListener(this)

        // The switchMap lambda ignores the id it receives and always loads the constructor's
        // orderUuid, so posting a different id would reload the same order.
        liveOrder = Transformations.switchMap(liveOrderId) { repos.getLocalLiveOrder(orderUuid) }
        // postValue is asynchronous, and switchMap only runs while liveOrder has an active
        // observer.
        liveOrderId.postValue(orderUuid)
    }


    fun reorder(emptyCart: Boolean) {
        viewModelScope.launch {
            reOrdering.postValue(Resource.loading())

            val message = StringBuilder()
            val hashMap = HashMap<FullItem, ArrayList<FullModifierGroup>>()
            // If liveOrder has no value yet, no lines are processed and the result is an error
            // with an empty message.
            liveOrder.value?.orderLines?.let { lines ->

                lines.forEach { orderLine ->

                    val itemResponse = repos.getFullItem(orderLine.itemUuid)

                    // A failed fetch adds to the message only when it carries a non-empty message;
                    // otherwise the line is dropped silently.
                    if (itemResponse.status == Status.SUCCESS && itemResponse.data != null) {
                        val item = itemResponse.data!!
                        // Stock is compared with the enum constant's name as a string.
                        if (item.stockCount == Item.StockStatus.out_of_stock.name) {
                            if (message.isNotEmpty()) {
                                message.append("\n")
                            }
                            message.append(String.format(app.getString(R.string.error_out_of_stock),
                                                         "${item.name} "))
                        } else {
                            item.qty = Util.stringToInt(orderLine.quantity)
                            // If two lines give items that compare equal as map keys, the later
                            // line replaces the earlier one.
                            hashMap[item] = getModifierGroups(item.modifierGroups, orderLine.modifiers)
                        }
                    } else if (itemResponse.message.isNotNullOrEmpty()) {
                        if (message.isNotEmpty()) {
                            message.append("\n")
                        }
                        message.append(itemResponse.message)
                    }
                }
            }
            // The outcome is an error only when no line could be used; partial success posts
            // SUCCESS with the skipped-item messages attached.
            if (hashMap.isEmpty()) {
                reOrdering.postValue(Resource.error(message.toString()))
            } else {
                // The cart is cleared only when at least one item will be re-added.
                if (emptyCart) {
                    cartManager.clear()
                }
                reOrdering.postValue(Resource(Status.SUCCESS, hashMap, message.toString()))
            }
        }
    }

    /**
     * Each create call builds a new OrderRepository for the model.
     */
    class Factory(var orderUuid: String, private var app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(OrderDetailsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST") return OrderDetailsViewModel(app = app,
                        repos = OrderRepository(app,
                                "soo_maplecafe_db"),
                        orderUuid = orderUuid,
                                                                        ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    fun cartEmpty(): Boolean {
        return cartManager.cartEmpty()
    }

    //attach selectedModifier to itemModifierGroup for api to receive it into a correct form
    fun getModifierGroups(itemModifierGroups: ArrayList<FullModifierGroup>?,
                          selectedModifiers: ArrayList<Modifier>?): ArrayList<FullModifierGroup> {
        val validItemGroupSet = arrayListOf<FullModifierGroup>()
        // Selected modifiers are first passed through Util.groupSimilarModifiers, and the grouped
        // list is what gets attached.
        val selectedModifiersCopy = Util.groupSimilarModifiers(selectedModifiers ?: arrayListOf())

        selectedModifiersCopy.forEach { modifier ->
            var exists = false

            // Groups are added only when no group with that uuid exists yet, so this finds at most
            // one group and appends to it.
            validItemGroupSet.singleOrNull { it.uuid == modifier.groupId }?.let { itemGrp ->
                exists = true
                itemGrp.modifiers?.add(modifier)
            }

            if (!exists) {
                // A modifier whose group id matches no item group, or matches more than one, is
                // left out.
                val itemGroup: FullModifierGroup? =
                    itemModifierGroups?.singleOrNull { group -> group.uuid == modifier.groupId }

                itemGroup?.let { group ->
                    val copiedGroup = group.copy()
                    copiedGroup.modifiers = arrayListOf(modifier)
                    validItemGroupSet.add(copiedGroup)
                }
            }
        }

        return validItemGroupSet
    }

    fun addItemsToCart() {
        // Does nothing while reOrdering has no data, for example after an error.
        reOrdering.value?.data?.let { cartManager.addItemsToCart(it) }
    }

    override fun onCartChange(cartItems: ArrayList<FullItem>) {}

    override fun cartError(msg: String) {}

    override fun onCleared() {
        super.onCleared()
        // Undoes the registration made in init so the cart manager stops calling a cleared model.
        cartManager.unregisterListener(this)
    }
}
