/*
 * Exposes the checkout amounts (subtotal, tax, service fee, delivery fee, coupon, tip and total)
 * as LiveData, each fetched from CheckoutManager on the IO dispatcher and posted back by its own
 * coroutine. The view model registers itself as a manager listener at construction and unregisters
 * in onCleared; each callback reloads only the affected amounts plus the total. Submitting an
 * order takes one of two paths: a standard card handed to the manager, or a card tokenized through
 * the repository with the token stored on the manager. Both paths end in postOrder, which either
 * creates the order through the repository or replays a cached payment link, then posts a Resource
 * to order.
 */
package com.braronia.app.checkout

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.PayMethod
import com.braronia.core.card.AppCreditCard
import com.braronia.core.card.PostCloverCard
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.repository.CheckoutRepository
import com.braronia.core.data.serverData.Coupon
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.data.serverData.ServicesFee
import com.braronia.core.models.Address
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty
import java.util.ArrayList
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class CheckoutActivityViewModel(
    ap: Application,
    var repos: CheckoutRepository
) : BaseViewModel(ap) {
    /**
     * Builds the view model with a CheckoutRepository made from the application and a fixed
     * database name; asking it for any other class throws.
     */
    class Factory(var application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(
                    CheckoutActivityViewModel::class.java
                )
            ) return CheckoutActivityViewModel(
                application,
                CheckoutRepository(application, "demo_store_db")
            ) as T
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }


    /**
     * Card, token, order id and amounts all live on this manager, so every load and submit here
     * reads or changes its state rather than state held in this class.
     */
    private val checkoutManager: CheckoutManager = CheckoutManager.getInstance(app)


    private val _serviceFee: MutableLiveData<ServicesFee> =
        MutableLiveData<ServicesFee>()
    var serviceFee: LiveData<ServicesFee> = _serviceFee

    private val _deliveryFee: MutableLiveData<Long> =
        MutableLiveData<Long>()
    var deliveryFee: LiveData<Long> = _deliveryFee

    private val _couponValue: MutableLiveData<Long> = MutableLiveData<Long>()
    var couponValue: LiveData<Long> = _couponValue


    private val _subtotal: MutableLiveData<Long> = MutableLiveData<Long>()
    var subtotal: LiveData<Long> = _subtotal

    private val _tax: MutableLiveData<Long> = MutableLiveData<Long>()
    var tax: LiveData<Long> = _tax

    private val _total: MutableLiveData<Long> = MutableLiveData<Long>()
    var total: LiveData<Long> = _total

    private val _tip: MutableLiveData<Long> = MutableLiveData<Long>()
    var tip: LiveData<Long> = _tip

    private val _order: MutableLiveData<Resource<PostOrderResponse>> =
        MutableLiveData<Resource<PostOrderResponse>>()
    var order: LiveData<Resource<PostOrderResponse>> = _order

    /**
     * Holds the payment link from an earlier createOrder response. While it and the current
     * order's uuid are both non-empty, postOrder answers from them instead of creating the order
     * again.
     */
    private var paymentLink: String? = null

    /**
     * The listener is registered before the loads so that later changes trigger reloads. Each load
     * launches its own coroutine, so values may arrive in any order, and the total is computed by
     * the manager rather than summed here.
     */
    init {
        checkoutManager.registerListener(this)
        loadSubtotal()
        loadTax()
        loadServiceFee()
        loadDeliveryFee()
        loadTip()
        getCoupon()
        loadTotal()
    }

    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)
    }

    /**
     * Success is ignored; failures are reported through mutableError, and an ErrorInt is shown
     * only when its id passes isGreaterThanZero, so other ids are silently dropped.
     */
    fun saveAddress(address: Address) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { repos.saveAddress(address) }
            when (result) {
                is Result.Error -> {
                    this@CheckoutActivityViewModel.mutableError.postValue(result.error)
                }
                is Result.ErrorInt -> {
                    if (isGreaterThanZero(result.errorId)) this@CheckoutActivityViewModel.mutableError.postValue(
                        app.getString(result.errorId!!)
                    )
                }
                is Result.Success -> {
                }
            }
        }
    }

    fun requireCardInfo(): Boolean {
        return checkoutManager.requireCardInfo()
    }

    fun requireStandardCardInfo(): Boolean {
        return checkoutManager.requireStandardCardInfo()
    }

    fun loadServiceFee() {
        viewModelScope.launch {
            val fee = withContext(Dispatchers.IO) { checkoutManager.getServiceFee() }
            _serviceFee.postValue(fee)
        }
    }

    fun loadDeliveryFee() {
        viewModelScope.launch {
            val fee = withContext(Dispatchers.IO) { checkoutManager.getDeliveryFee() }
            _deliveryFee.postValue(fee)
        }
    }

    fun getCoupon() {
        viewModelScope.launch {
            val value = withContext(Dispatchers.IO) { checkoutManager.getCouponValue() }
            _couponValue.postValue(value)
        }
    }

    fun loadSubtotal() {
        viewModelScope.launch {
            val subtotal = withContext(Dispatchers.IO) { checkoutManager.getSubtotal() }
            _subtotal.postValue(subtotal)
        }
    }

    fun loadTax() {
        viewModelScope.launch {
            val tax = withContext(Dispatchers.IO) { checkoutManager.getTax() }
            _tax.postValue(tax)
        }
    }

    fun loadTip() {
        viewModelScope.launch {
            val tipValue = withContext(Dispatchers.IO) { checkoutManager.getTip() }
            _tip.postValue(tipValue)
        }
    }

    fun loadTotal() {
        viewModelScope.launch {
            val totalValue = withContext(Dispatchers.IO) { checkoutManager.getTotalWithTip() }
            _total.postValue(totalValue)
        }
    }

    /**
     * If the manager needs standard card info and no card is given, the error goes to mutableError
     * and order is left unchanged. Otherwise order goes to loading, the card is set on the manager
     * (null is passed through when not required), and only a Success proceeds to postOrder.
     */
    fun submitOrder(creditCard: AppCreditCard?) {
        if (requireStandardCardInfo() && creditCard == null) {
            mutableError.postValue(app.getString(R.string.error_credit_card_required))
        } else {
            viewModelScope.launch {
                _order.postValue(Resource.loading())
                val cardResult = withContext(Dispatchers.IO) { checkoutManager.setCreditCard(creditCard) }
                Timber.d(cardResult.toString())
                when (cardResult) {
                    is Result.Error -> {
                        _order.postValue(Resource.error(cardResult.error))
                    }
                    is Result.ErrorInt -> {
                        // An error id that fails isGreaterThanZero yields an error Resource with a
                        // null message.
                        val errorString =
                            if (isGreaterThanZero(cardResult.errorId)) app.getString(
                                cardResult.errorId!!
                            ) else null
                        _order.postValue(Resource.error(errorString))
                    }
                    is Result.Success -> {
                        postOrder()
                    }
                }
            }
        }
    }

    /**
     * Used when the manager requires the Clover iframe; the card is tokenized first, and only the
     * resulting token id is stored on the manager before postOrder runs.
     */
    fun submitOrder(card: PostCloverCard?) {
        if (checkoutManager.requireCloverIFrame() && card == null) {
            mutableError.postValue(app.getString(R.string.error_credit_card_required))
        } else {
            viewModelScope.launch {
                _order.postValue(Resource.loading())
                when (val result = tokenizeCard(card!!)) {
                    is Result.Error -> {
                        _order.postValue(Resource.error(result.error))
                    }
                    is Result.Success -> {
                        val tokenId = result.data
                        withContext(Dispatchers.IO) { checkoutManager.setCloverCardToken(tokenId) }
                        postOrder()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Reads the API key on the caller's context and fails with unknown_error when it is null or
     * empty. A repository Success counts only when its data has a non-empty id; otherwise it
     * becomes failed_to_use_card, and any result other than Error or Success becomes
     * unknown_error.
     */
    private suspend fun tokenizeCard(card: PostCloverCard): Result<String> {
        val apiKey = checkoutManager.getApiKey()
        if (apiKey.isNullOrEmpty()) {
            return Result.Error(app.getString(R.string.unknown_error))
        }
        return when (val result = withContext(Dispatchers.IO) { repos.tokenizeCard(apiKey, card) }) {
            is Result.Error -> {
                result
            }
            is Result.Success -> {
                val data = result.data
                if (isNotNullOrEmpty(data?.id)) {
                    Result.Success(data?.id)
                } else {
                    Result.Error(app.getString(R.string.failed_to_use_card))
                }
            }
            else -> {
                Result.Error(app.getString(R.string.unknown_error))
            }
        }
    }

    /**
     * Launches its own coroutine, so a call from submitOrder returns before the order is created.
     * Error and ErrorInt from the manager end in an error Resource, and a Success with null data
     * ends in error_create_order.
     */
    fun postOrder() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { checkoutManager.getPostOrder() }
            if (result is Result.Error) {
                _order.postValue(Resource.error(result.error))
                return@launch
            } else if (result is Result.ErrorInt) {
                val errorString =
                    if (isGreaterThanZero(result.errorId)) app.getString(result.errorId!!) else null
                _order.postValue(Resource.error(errorString))
                return@launch
            } else if (result is Result.Success) {
                val postOrder = result.data
                if (postOrder == null) {
                    _order.postValue(Resource.error(app.getString(R.string.error_create_order)))
                    return@launch
                }
                // submitOrder already posted loading, so it is posted again only when postOrder is
                // called directly while order is in another state.
                val previousStatus = _order.value?.status
                if (previousStatus != Status.LOADING) _order.postValue(Resource.loading())
                val orderId = checkoutManager.getCurrentOrder()?.uuid
                // With both a current order uuid and a cached link, a success Resource is built
                // locally carrying the two values, and no repository call is made.
                val response = if (isNotNullOrEmpty(orderId) && isNotNullOrEmpty(paymentLink)) {
                    Resource.success(PostOrderResponse().apply {
                        this.paymentLink = this@CheckoutActivityViewModel.paymentLink
                        this.orderId = orderId
                    })
                } else {
                    withContext(Dispatchers.IO) { repos.createOrder(postOrder) }
                }
                // A successful response without a payment link means the order is complete, so the
                // full order is stored locally. A response with a link is cached and its last path
                // segment becomes the manager's order id; for example, a link whose path is
                // /pay/abc123 gives abc123.
                if (response.status == Status.SUCCESS && response.data != null) {
                    if (response.data?.paymentLink.isNullOrEmpty()) {
                        val fullOrder = checkoutManager.getFullOrder(response.data!!)
                        repos.insert(fullOrder)
                    } else {
                        // Failures while reading the link are only logged, and the response is
                        // still posted below.
                        try {
                            paymentLink = response.data?.paymentLink
                            val uri = Uri.parse(paymentLink)
                            checkoutManager.orderId = uri.lastPathSegment
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                } else {
                    Timber.d(response.toString())
                }
                // Posted whatever the status, so observers receive repository failures as they
                // are.
                _order.postValue(response)
            }
        }
    }

    /**
     * A coupon change alters the coupon value and tax, and therefore the total.
     */
    override fun notifyCouponChange(result: Result<Coupon>) {
        super.notifyCouponChange(result)
        getCoupon()
        loadTax()
        loadTotal()
    }

    /**
     * A tip change alters only the tip and the total.
     */
    override fun notifyTipChange(tip: Long) {
        super.notifyTipChange(tip)
        loadTip()
        loadTotal()
    }

    /**
     * An address change alters the delivery fee and the total.
     */
    override fun addressChange(address: Pair<Boolean, Address?>) {
        super.addressChange(address)
        loadDeliveryFee()
        loadTotal()
    }

    /**
     * A change of pay methods reloads the tip and the total.
     */
    override fun payMethodsChange(payMethods: ArrayList<PayMethod>?) {
        super.payMethodsChange(payMethods)
        loadTip()
        loadTotal()
    }

    fun clearCheckout() {
        checkoutManager.clear()
    }

    /**
     * The login prompt is offered only when the repository reports no logged-in user and the
     * manager allows login during checkout.
     */
    fun showPromptLoginFragment(): Boolean {
        return !repos.isLogged && checkoutManager.canLoginToCheckout()
    }

    /**
     * Does nothing when the manager has no current order. Otherwise it sets the given id as the
     * order's uuid, stores the full order locally, and then clears the checkout, so manager state
     * is reset only after the insert.
     */
    fun saveOrder(orderId: String?) {
        viewModelScope.launch {
            val order = withContext(Dispatchers.IO) {
                checkoutManager.getCurrentOrder()
            } ?: return@launch
            order.apply {
                uuid = orderId
            }
            val fullOrder = withContext(Dispatchers.IO) {
                checkoutManager.getFullOrder(order)
            }
            repos.insert(fullOrder)
            clearCheckout()
        }
    }
}
