/*
 * Holds the checkout state for one app process and turns it into an order to post. Server checkout
 * settings arrive through setSettings; the UI then picks an order type, pay method, address,
 * coupon, tip and card, and each setter either stores the choice or returns a result saying why it
 * was refused. Registered listeners get the rebuilt lists and values after each change, always on
 * the caller's thread. All money is handled as Long amounts from CartManager and MoneyUtils: fees,
 * tax, coupon and tip are recomputed on demand rather than cached, except the order, which is
 * rebuilt only when a field it depends on changes. getPostOrder builds the order from the current
 * choices, and clear resets the per-order state while keeping the user, address, order type and
 * pay method.
 */
package com.braronia.core.checkout

import android.content.Context
import android.util.Base64
import com.braronia.core.PayMethod
import com.braronia.core.R
import com.braronia.core.card.AppCreditCard
import com.braronia.core.cart.CartManager
import com.braronia.core.checkout.ordertype.OrderTypeResult
import com.braronia.core.checkout.ordertype.PayMethodResult
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.serverData.Area
import com.braronia.core.data.serverData.Coupon
import com.braronia.core.data.serverData.OpeningStatus
import com.braronia.core.data.serverData.OrderType
import com.braronia.core.data.serverData.PaymentMethods
import com.braronia.core.data.serverData.Point
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.data.serverData.ServicesFee
import com.braronia.core.data.serverData.SpecialInstructions
import com.braronia.core.data.serverData.Tips
import com.braronia.core.data.serverData.postorder.MetaEntity
import com.braronia.core.data.serverData.postorder.PostCpn
import com.braronia.core.data.serverData.postorder.PostOrder
import com.braronia.core.models.Address
import com.braronia.core.models.CheckoutSettings
import com.braronia.core.models.Customer
import com.braronia.core.models.Order
import com.braronia.core.models.OrderWithLines
import com.braronia.core.models.User
import com.braronia.core.user.AddressManager
import com.braronia.core.user.BaseResult
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.PrefUtil
import com.braronia.core.util.SingletonHolder
import com.braronia.core.util.TimeUtil
import com.braronia.core.util.ValidateUtil
import com.braronia.core.util.isNotNullOrEmpty
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Only one instance is reached through the companion's SingletonHolder, so every screen sees and
 * changes the same state.
 */
class CheckoutManager private constructor(private val context: Context) {

    /**
     * Card held after its number has been encrypted by setCreditCard or setStandardCreditCard;
     * getOrder attaches it for standard and stripe methods.
     */
    private var mCreditCard: AppCreditCard? =  null
    /**
     * Set only after isUserDataValid accepts a user, so a stored user always had a name, phone and
     * a valid email at that time.
     */
    private var mUser: User? = null
    /**
     * Delivery address; for pickup it can be stored unvalidated by isUserDataValid.
     */
    private var mAddress: Address? = null
    /**
     * Area chosen by validateAddress; zoneFee and getDeliveryFee read its fee, and null means no
     * zone fee applies.
     */
    private var mSelectedArea: Area? = null
    /**
     * Last built order, reused by getOrder while its inputs are unchanged; clear drops it.
     */
    private var mOrder: PostOrder? = null
    /**
     * Coupon stored only after canApplyCoupon succeeds; it drives getCouponValue, tax and total.
     */
    private var mCoupon: Coupon? = null
    /**
     * Current order type; getOrderTypes may reset it to null when it no longer passes
     * orderTypeResult.
     */
    private var mOrderType: OrderType? = null
    /**
     * Token set by setCloverCardToken and copied into the order only for clover pay methods.
     */
    private var cardToken: String? = null
    /**
     * Selected pay method, matched by its key against the companion constants throughout.
     */
    private var mPayMethod: PayMethod? = null

     /**
      * Replaced wholesale by setSettings; setOrderTime, setInstructions, setTip and getServiceFee
      * write into its nested objects, so those values are lost when new settings arrive.
      */
     private var checkoutSettings = CheckoutSettings()

    private val cartManager = CartManager.getInstance(context)
    private val addressManager = AddressManager.getInstance(context)
    /**
     * Listeners are called in registration order, synchronously, by each notify method.
     */
    private val mListeners = ArrayList<CheckoutManagerListener>()

    /**
     * The new settings are assigned inside the launched coroutine, so reads made right after this
     * call still see the previous settings until the coroutine runs.
     */
    fun setSettings(scope: CoroutineScope, checkoutSettings: CheckoutSettings) {
        Timber.d("SetSettings locationId ${checkoutSettings.locationId}")

        scope.launch {
            this@CheckoutManager.checkoutSettings = checkoutSettings
            init(this@CheckoutManager.checkoutSettings)
        }
    }

    /**
     * Keeps a chosen order type unless the new list has exactly one entry; with none chosen yet
     * the first entry becomes current. An empty or null list leaves mOrderType untouched.
     */
    private suspend fun init(checkoutSettings: CheckoutSettings) {
        val methods = checkoutSettings.orderTypes
        if (methods != null && methods.isNotEmpty()) {

            if (mOrderType == null){
                 mOrderType = methods[0]
            } else if (methods.size == 1){
               mOrderType = methods[0]
            }
        }

        // Only the current type is marked here; other entries keep whatever selected flag the
        // settings carried until setOrderType or getOrderTypes rewrites them.
        mOrderType?.selected = true
        // Listeners are notified on the main dispatcher because init runs in the caller's
        // coroutine scope.
        withContext(Dispatchers.Main){
            notifyChange()
        }
    }

    /**
     * notifyOrderTypeChange already sends pay-method and address updates, so after init listeners
     * receive those two events twice, followed by opening status and user.
     */
    private fun notifyChange(){
        notifyOrderTypeChange()
        notifyPayMethodChange()
        notifyOpeningStatusChange()
        notifyAddressChange()
        notifyUserChange()
    }

    companion object : SingletonHolder<CheckoutManager, Context>(::CheckoutManager) {
        /**
         * Keys for the four pay methods getMethods can build; every requireX check compares a
         * PayMethod key against these.
         */
        private const val stdForm = "standard_form"
        private const val clover = "clover_form"
        private const val cashD = "cash_delivery"
        private const val cashP = "cash_pickup"
    }

    /**
     * Null and already registered listeners are ignored, so each listener is called once per
     * event.
     */
    fun registerListener(managerListener: CheckoutManagerListener?) {
        if (managerListener != null && !mListeners.contains(managerListener)) {
            mListeners.add(managerListener)
        }
    }

    fun unregisterListener(managerListener: CheckoutManagerListener?) {
        if (managerListener != null && mListeners.contains(managerListener)) {
            mListeners.remove(managerListener)
        }
    }

    /**
     * A Success stores its order type even when it is null, so clicking the type that is already
     * selected clears the selection; any other result leaves mOrderType as it was.
     */
    fun setOrderType(orderType: OrderType?, userClick: Boolean): OrderTypeResult {

        val result = orderTypeResult(orderType, userClick)

        if (result is OrderTypeResult.Success){
          mOrderType = result.orderType
        }

        // Selected flags are rewritten so exactly the current type, matched by uuid, is marked, or
        // none when mOrderType is null.
        checkoutSettings.orderTypes?.forEach {
            it.selected = it.uuid == mOrderType?.uuid
        }

        notifyOrderTypeChange()
        return result
    }

    /**
     * A null method returns Success(null) without changing the stored method. The branches are
     * tried in order: card form, clover form, phone verification for non-card methods, then plain
     * success.
     */
    fun setPayMethod(payMethod: PayMethod? , willAddCardNow: Boolean = false): PayMethodResult {

        return if (payMethod == null) {
            PayMethodResult.Success(null)
        }

        else if (requireCardInfo(payMethod)){
            // When the card is about to be added, the method is not stored here. It is set later
            // together with the card by setStandardCreditCard.
            if (!willAddCardNow){
                this@CheckoutManager.mPayMethod = payMethod
            }
            notifyPayMethodChange()
            // The caller should collect card details next; setStandardCreditCard then stores both
            // card and method.
            PayMethodResult.RequestCard(payMethod)

        } else if (requireCloverIFrame(payMethod)){
            this@CheckoutManager.mPayMethod= payMethod
            notifyPayMethodChange()
            PayMethodResult.RequestClover(payMethod)

        } else if (phoneVerifyRequired() && !payMethod.isCardMethod){
            // The method is stored even though the phone still has to be verified;
            // isPaymentMethodValid checks the verification later for cash methods.
            this@CheckoutManager.mPayMethod = payMethod
            notifyPayMethodChange()
            PayMethodResult.RequestPhoneVerify(payMethod)

        } else {
            this@CheckoutManager.mPayMethod= payMethod
            notifyPayMethodChange()
            PayMethodResult.Success(payMethod)
        }
    }

    /**
     * Cases are checked in order: null, click on the already selected type, unavailability, then
     * the subtotal against the type's minimum and maximum.
     */
    private fun orderTypeResult(orderType: OrderType?, userClick: Boolean): OrderTypeResult {
        return when {
            orderType == null -> {
                OrderTypeResult.Success(null)
            }

            // A click on the selected type yields Success(null), which setOrderType turns into
            // deselection.
            userClick && orderType.selected  -> {
                OrderTypeResult.Success(null)
            }

            !orderType.available  -> {
                OrderTypeResult.Unavailable(orderType.unavailableMessage ?: " Not available yet")
            }

            else ->  {
                val subtotal = getSubtotal()

                // Limits are converted with MoneyUtils to the same Long units as the cart subtotal
                // so they can be compared directly.
                val min = MoneyUtils.doubleToLong(orderType.minAmount)
                val max = MoneyUtils.doubleToLong(orderType.maxAmount)

                // A maximum of zero or less means no limit. With max 5000 and subtotal 6000 the
                // type is refused as MaxReached; with subtotal 5000 it passes, because max must be
                // below the subtotal.
                when {
                    min > subtotal -> {
                        val amount = String.format(context.getString(R.string.error_min_order_type_not_met), MoneyUtils.getFormatAmount(min))
                        OrderTypeResult.MinNotMet(amount)
                    }

                    (max in 1..(subtotal - 1)) -> {
                        val amount = String.format(context.getString(R.string.error_max_order_type_reached), MoneyUtils.getFormatAmount(max))
                        OrderTypeResult.MaxReached(amount)
                    }

                    else ->  OrderTypeResult.Success(orderType)
                }
            }
        }
    }

    /**
     * Re-validates the current type against the current subtotal and drops it to null if it fails,
     * so a shrinking or growing cart can silently clear the selection. Returns the settings list
     * itself, not a copy.
     */
    fun getOrderTypes(): ArrayList<OrderType>? {
        val orderTypes = checkoutSettings.orderTypes

        val result = orderTypeResult(mOrderType, false)
        mOrderType = if (result is OrderTypeResult.Success){
             result.orderType
        } else null

        orderTypes?.forEach {
            it.selected = it.uuid == mOrderType?.uuid
        }

        return orderTypes
    }

    /**
     * The list depends on the order type because cash options differ between delivery and pickup.
     */
    fun getPayMethods(): ArrayList<PayMethod> {
        val isDelivery = mOrderType?.isDelivery
        return getMethods(isDelivery)
    }

    /**
     * Builds fresh PayMethod objects on each call, in the order standard form, clover form, cash
     * on delivery, cash at pickup, each added only when its settings flag equals the "on" status
     * name.
     */
    private fun getMethods(isDelivery: Boolean?): ArrayList<PayMethod> {
        val paymentMethods = ArrayList<PayMethod>()

        if (PaymentMethods.Status.on.name == checkoutSettings.paymentMethods?.standardForm){
            val method = PayMethod()
            method.key = stdForm
            method.cardType = PayMethod.CardType.standard
            paymentMethods.add(method)
        }

        if (PaymentMethods.Status.on.name == checkoutSettings.paymentMethods?.cloverForm){
            val method = PayMethod()
            method.key = clover
            method.cardType = PayMethod.CardType.clover
            paymentMethods.add(method)
        }

        // Cash on delivery is offered only when the current type is known to be delivery.
        if (isDelivery == true && PaymentMethods.Status.on.name == checkoutSettings.paymentMethods?.cashDelivery){
            val method = PayMethod()
            method.key = cashD
            paymentMethods.add(method)
        }

        // Cash at pickup is offered when the type is pickup or when no type is chosen yet.
        if ((isDelivery == null || isDelivery == false) && PaymentMethods.Status.on.name == checkoutSettings.paymentMethods?.cashPickup)
        {
            val method = PayMethod()
            method.key = cashP
            paymentMethods.add(method)
        }

        // Selection is restored by key, since these objects are new and never the instance stored
        // in mPayMethod.
        paymentMethods.forEach {
            if (it.key == mPayMethod?.key){
                it.selected = true
            }

            it.isCardMethod  = requireCardInfo(it) || requireCloverIFrame(it)
        }

        return paymentMethods
    }

    /**
     * getOrderTypes is called once per listener and may reset mOrderType, so the pay-method and
     * address updates that follow use the state after that check.
     */
    private fun notifyOrderTypeChange() {

        mListeners.forEach {
            it.orderTypesChange(getOrderTypes())
        }

        notifyPayMethodChange()
        notifyAddressChange()
    }

    /**
     * Listeners receive whether the order is a delivery together with the address, so they can
     * hide the address for pickup.
     */
    private fun notifyAddressChange() {
        val pair = Pair(isDelivery(),mAddress)
        mListeners.forEach {
            it.addressChange(pair)
        }
    }

    private fun notifyUserChange() {
        mListeners.forEach {
            it.userChange(mUser)
        }
    }

    /**
     * Builds the list once and hands the same instance to every listener.
     */
    private fun notifyPayMethodChange() {
        val isDelivery = mOrderType?.isDelivery
        val methods = getMethods(isDelivery)
        mListeners.forEach {
            it.payMethodsChange(methods)
        }
    }

    /**
     * Listeners receive the status computed from the current settings and order types by
     * getStoreStatus.
     */
    private fun notifyOpeningStatusChange() {
        val storeStatus = getStoreStatus()
        mListeners.forEach {
            it.openingStatusChange(storeStatus)
        }
    }

    /**
     * Only the standard form needs card details typed into the app; the clover form is handled by
     * requireCloverIFrame.
     */
    private fun requireCardInfo(payMethod: PayMethod?): Boolean {
        return arrayOf(stdForm).contains(payMethod?.key)
    }

    /**
     * True for every method except the two cash keys, including when no method is chosen yet;
     * tips() relies on this.
     */
    fun requireCardInfo(): Boolean {
        return !arrayOf(cashP, cashD).contains(mPayMethod?.key)
    }

    /**
     * Checks the stored method, unlike the private overload above, which checks a passed one.
     */
    fun requireStandardCardInfo(): Boolean {
        return arrayOf(stdForm).contains(mPayMethod?.key)
    }

    fun requireCloverIFrame(): Boolean {
        return arrayOf(clover).contains(mPayMethod?.key)
    }

    fun requireCloverIFrame(method: PayMethod?): Boolean {
        return arrayOf(clover).contains(method?.key)
    }

    /**
     * Implemented by screens that show checkout; register them with registerListener and remove
     * them with unregisterListener.
     */
    interface CheckoutManagerListener {
        fun orderTypesChange(orderTypes: ArrayList<OrderType>?)
        fun addressChange(address: Pair<Boolean ,Address?>)
        fun userChange(user: User?)
        fun payMethodsChange(payMethods: ArrayList<PayMethod>?)
        fun openingStatusChange(storeStatus: StoreStatus)
        fun notifyCouponChange(result: Result<Coupon>)
        fun notifyTipChange(tip: Long)
        fun notifyPointsChange(result: Result<Pair<Int, Long>>)
        fun checkoutError(msg: String)
    }

    /**
     * Sends the message to every listener's checkoutError.
     */
    private fun error(msg: String) {
        mListeners.forEach {
            it.checkoutError(msg)
        }
    }

    fun acceptScheduledOrder(): Boolean {
        return checkoutSettings.openingStatus?.scheduleOrders ?: false
    }

    /**
     * Returns null when scheduling is off; otherwise the delivery or pickup schedule from the
     * opening status, chosen by the current order type.
     */
    fun getScheduleTime(): HashMap<String, ArrayList<String>>? {
        if (!acceptScheduledOrder()) return null

        return if (isDelivery()){
             checkoutSettings.openingStatus?.deliveryTime
        } else {
             checkoutSettings.openingStatus?.pickupTime
        }
    }

    fun acceptOrderWhenClosed(): Boolean {
        return checkoutSettings.openingStatus?.acceptOrdersWhenClosed ?: false
    }

    /**
     * A status is chosen from the settings in order: missing opening status, store switched on,
     * then store switched off.
     */
    fun getStoreStatus(): StoreStatus {
        return when {
            checkoutSettings.openingStatus == null -> {
                StoreStatus.Unknown()
            }

            // With the store on, an open status or acceptance of closed-hours orders still needs
            // at least one available order type; otherwise checkout is blocked with the
            // opening-status message.
            checkoutSettings.storeOpen == true -> {
                when {
                    (checkoutSettings.openingStatus?.status == OpeningStatus.Status.open.name) -> {
                        if (isAtLeastOneOrderTypesAvailable())
                             StoreStatus.Open()
                        else
                            StoreStatus.NoCheckout(checkoutSettings.openingStatus?.message)
                    }

                    (acceptOrderWhenClosed()) -> {
                        if (isAtLeastOneOrderTypesAvailable())
                            StoreStatus.AcceptOrderWhenClosed(checkoutSettings.openingStatus?.message)
                        else
                            StoreStatus.NoCheckout(checkoutSettings.openingStatus?.message)
                    }

                    // Closed with hidden menu shows the closing message as Close; without a hidden
                    // menu the menu stays visible but checkout is blocked.
                    checkoutSettings.hideMenu == true -> {
                        StoreStatus.Close(checkoutSettings.closingMsg)
                    }

                    else -> {
                        StoreStatus.NoCheckout(checkoutSettings.openingStatus?.message)
                    }
                }
            }

            else -> {
                // With the store off, hideMenu alone decides between Close and NoCheckout, both
                // with the closing message.
                when {
                    checkoutSettings.hideMenu == true -> {
                        StoreStatus.Close(checkoutSettings.closingMsg)
                    }
                    else -> {
                        StoreStatus.NoCheckout(checkoutSettings.closingMsg)
                    }
                }
            }
        }
    }

    /**
     * A null order type list counts as no type available.
     */
    private fun isAtLeastOneOrderTypesAvailable(): Boolean {
        val orderTypes = checkoutSettings.orderTypes?.filter { it.available }
        Timber.d("OrderTypes size ${orderTypes?.size ?: "null"} ")
        return orderTypes?.isNotEmpty() ?: false
    }

    fun todayHours(): String?  = checkoutSettings.openingStatus?.storeTime

    /**
     * True only when the store is switched on and the opening status is exactly open; accepting
     * orders when closed does not count.
     */
    fun storeOpen(): Boolean {
        return if (checkoutSettings.storeOpen == true) {
            checkoutSettings.openingStatus?.status == OpeningStatus.Status.open.name
        } else false
    }

    fun specialInstructions(): SpecialInstructions? {
        return checkoutSettings.specialInstructions
    }

    /**
     * Both the store-wide flag and the current order type's flag must be true; null in either, or
     * no order type, disables coupons.
     */
    fun canUseCoupons(): Boolean {
        return (checkoutSettings.useCoupons == true && mOrderType?.useCoupons == true)
    }

    /**
     * Tips are offered only for card payments; for the cash keys this returns null, which makes
     * getTip return 0.
     */
    fun tips(): Tips? {
        val requireCardInfo = requireCardInfo()
        Timber.d("requireCardInfo $requireCardInfo")

        return if (requireCardInfo) {
            checkoutSettings.tips
        } else null
    }

    /**
     * No order type counts as pickup.
     */
    fun isDelivery(): Boolean = mOrderType?.isDelivery ?: false

    /**
     * Checks the order type first, so only its error is reported when both are missing.
     */
    fun isOrderTypeAndPaymentMethodValid(): Resource<Any> {
        return if (mOrderType == null) {
            Resource(status = Status.ERROR, data = null, message = context.getString(R.string.error_empty_ordering_method))

        } else if (mPayMethod == null) {
            Resource(status = Status.ERROR, data = null, message = context.getString(R.string.error_empty_payment_method))

        } else  Resource(status = Status.SUCCESS, data = null, message = null)
    }

    /**
     * With a method stored, only cash methods can fail, and only when SMS verification is on and
     * the phone is not verified. With no method, a stored card alone is enough.
     */
    fun isPaymentMethodValid(phoneValid: Boolean): Resource<Any> {

        return if (mPayMethod != null){

            if (arrayOf(cashD , cashP).contains(mPayMethod?.key) && (phoneVerifyRequired() && !phoneValid)){
                Resource.error(context.getString(R.string.error_phone_not_verified))

            } else Resource.success(null)

        } else if (mCreditCard != null) {
            // A stored card alone counts as valid here, even with no pay method set.
            Resource(status = Status.SUCCESS, data = null, message = null)

        } else Resource.error(context.getString(R.string.error_empty_payment_method))
    }

    /**
     * An order type whose available flag is null is treated as valid.
     */
    fun isOrderTypeValid(): BaseResult<Boolean> {
        return if (mOrderType == null){
            BaseResult(false, message = context.getString(R.string.error_empty_ordering_method))

        } else if (mOrderType?.available == false){
              BaseResult(false, message =  context.getString(R.string.order_type_not_avail))

        } else BaseResult(true)
    }

    /**
     * Card methods skip phone verification; a method whose isCardMethod is null, or no method at
     * all, still needs it when SMS verification is on.
     */
    fun mustVerifyPhone(): Boolean = (phoneVerifyRequired() && mPayMethod?.isCardMethod != true)

    fun phoneVerifyRequired(): Boolean = checkoutSettings.useSmsVerification == true

    /**
     * Fields are checked in the order name, phone, email, email format, and the first failure is
     * returned; the user is stored and listeners told only when all pass.
     */
    suspend fun isUserDataValid(user: User?): BaseResult<Boolean> {
        return when {
            user == null -> BaseResult(false, message = context.getString(R.string.error_add_info))

            user.name.isNullOrEmpty() -> BaseResult(false, message = context.getString(R.string.error_empty_name))

            user.phone.isNullOrEmpty() -> BaseResult(false, message = context.getString(R.string.error_empty_phone_number))

            user.email.isNullOrEmpty() -> BaseResult(false, message = context.getString(R.string.error_empty_email))

            else -> {
                when {
                    !ValidateUtil.isEmailValid(user.email) -> BaseResult(false, message = context.getString(R.string.error_invalid_email))

                    else -> {
                        // Storing happens only here, so a rejected user never replaces the
                        // previous one.
                        mUser = user
                        notifyUserChange()
                        BaseResult(true)
                    }
                }
            }
        }
    }

    /**
     * Same user checks as the overload above, then the address rule depends on the order type.
     */
    suspend fun isUserDataValid(user: User?, address: Address?): BaseResult<Boolean> {
        return when {
            user == null -> BaseResult(false, message = context.getString(R.string.error_add_info))

            user.name.isNullOrEmpty() -> BaseResult(false, message = context.getString(R.string.error_empty_name))

            user.phone.isNullOrEmpty() -> BaseResult(false, message = context.getString(R.string.error_empty_phone_number))

            user.email.isNullOrEmpty() -> BaseResult(false, message = context.getString(R.string.error_empty_email))

            else -> {
                when {
                    !ValidateUtil.isEmailValid(user.email) -> BaseResult(false, message = context.getString(R.string.error_invalid_email))

                    else -> when {
                        // For pickup the address is stored without validation and may be null.
                        !isDelivery() -> {
                            this@CheckoutManager.mUser = user
                            this@CheckoutManager.mAddress = address
                            notifyAddressChange()
                            notifyUserChange()

                            BaseResult(true)
                        }

                        // A delivery order with no address is rejected before any area lookup.
                        address == null -> {
                            BaseResult(false, message = context.getString(R.string.error_empty_address))
                        }

                        else -> when (val validationResult = validateAddress(address)) {
                            is Result.Success -> {
                                // The address passed validateAddress, which may also have set
                                // mSelectedArea and so changed the delivery fee.
                                this@CheckoutManager.mUser = user
                                this@CheckoutManager.mAddress = address
                                notifyAddressChange()
                                notifyUserChange()

                                BaseResult(true)
                            }

                            is Result.Error -> {
                                BaseResult(false, message = validationResult.error)
                            }

                            is Result.ErrorInt -> {
                                BaseResult(false, errorId = validationResult.errorId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The tip percentage goes through the same MoneyUtils conversion as other amounts and is then
     * applied to the current subtotal by percentValue.
     */
    fun getTipValue(tip: Double): Long {
        val subtotal = getSubtotal()
        val doubleToLong = MoneyUtils.doubleToLong(tip)
        return  MoneyUtils.percentValue(doubleToLong, subtotal)
    }

    /**
     * A refused coupon leaves the earlier coupon in place, but listeners are told of the refusal
     * either way.
     */
    fun applyCoupon(cpn: Coupon?): Result<Coupon> {
        val canApplyCoupon = canApplyCoupon(cpn)

        if (canApplyCoupon is Result.Success){
            mCoupon = cpn
        }

        notifyCouponChange(canApplyCoupon)
        return canApplyCoupon
    }

    private fun notifyCouponChange(canApplyCoupon: Result<Coupon>) {
        mListeners.forEach {
            it.notifyCouponChange(canApplyCoupon)
        }
    }

    private fun notifyPointsChange(result: Result<Pair<Int, Long>>) {
        mListeners.forEach {
            it.notifyPointsChange(result)
        }
    }

    /**
     * Re-checks the stored coupon against the current order type and subtotal without changing it.
     */
    suspend fun getCoupon(): Result<Coupon> {
        return canApplyCoupon(mCoupon)
    }

    /**
     * Amount coupons are scaled by 100 and truncated, so a value of 2.5 gives 250; percentage
     * coupons are scaled the same way and passed with the subtotal to percentValue. No coupon or
     * an unknown type gives 0.
     */
    fun getCouponValue(): Long {

        return when {
            Coupon.Type.amount.name == mCoupon?.type -> BigDecimal(mCoupon?.value).multiply(BigDecimal(100)).toLong()

            Coupon.Type.percentage.name == mCoupon?.type -> {
                val  percentValue = BigDecimal(mCoupon?.value).multiply(BigDecimal(100)).toLong()
                val  subtotal = getSubtotal()
                return MoneyUtils.percentValue(percentValue, subtotal)
            }

            else -> 0
        }
    }

    /**
     * Returns the same value as getCouponValue, computed from mCoupon by the same rules.
     */
    fun geLoyaltyValue(): Long {

        return when {
            Coupon.Type.amount.name == mCoupon?.type -> BigDecimal(mCoupon?.value).multiply(BigDecimal(100)).toLong()

            Coupon.Type.percentage.name == mCoupon?.type -> {
                val  percentValue = BigDecimal(mCoupon?.value).multiply(BigDecimal(100)).toLong()
                val  subtotal = getSubtotal()
                return MoneyUtils.percentValue(percentValue, subtotal)
            }

            else -> 0
        }
    }

    /**
     * Checks in order: coupons allowed for this order type, coupon present, then subtotal at least
     * the coupon's minimum.
     */
    private fun canApplyCoupon(cpn: Coupon?): Result<Coupon> {

        return when {
            !canUseCoupons() ->
                Result.Error(context.resources.getString(R.string.error_cannot_use_coupon))

            cpn == null ->
                Result.Error(context.resources.getString(R.string.error_cannot_apply_coupon))

            else -> {
                // A coupon minimum equal to the subtotal is accepted; only a larger minimum
                // refuses it.
                val min = MoneyUtils.stringDoubleToLong(cpn.minAmount)

                when {
                    min > getSubtotal() ->
                        Result.Error(String.format(context.resources.getString(R.string.error_min_required_for_coupon), MoneyUtils.getFormatAmount(min)))

                    else -> {
                        Result.Success(cpn)
                    }
                }
            }
        }
    }

    /**
     * The cart subtotal is the base for every percentage fee, coupon and tip in this class.
     */
    fun getSubtotal() = cartManager.getSubtotal()

    /**
     * Tax is computed by the cart from the coupon, service fee and delivery fee, so changing any
     * of them changes the tax; getServiceFee also updates the stored calculatedValue as it runs.
     */
    fun getTax(): Long = cartManager.getOrderTaxesV2(couponValue = getCouponValue(), serviceCharge = getServiceFee()?.calculatedValue?:0, deliveryFee = getDeliveryFee())

    /**
     * With no argument, or a coupon whose code matches the stored one, the coupon is removed and
     * listeners get Success(null); a different code leaves the stored coupon alone.
     */
    fun clearCoupon(cpn: Coupon? = null) {
        when {
            (cpn != null && cpn.code != mCoupon?.code) -> { }
            else -> {
                this@CheckoutManager.mCoupon  = null
                notifyCouponChange(Result.Success(null))
            }
        }
    }

    /**
     * Writes into the settings' opening status, so it has no effect when the settings have none,
     * and getOrder copies these values into the order.
     */
    fun setOrderTime(day: String?, time: String?) {
        checkoutSettings.openingStatus?.scheduleDay = day
        checkoutSettings.openingStatus?.scheduleTime = time
    }

    /**
     * Does nothing when the settings have no special instructions object.
     */
    fun setInstructions(instructions: String?) {
        checkoutSettings.specialInstructions?.value = instructions
    }

    /**
     * The tip is stored in the settings even when tips are off, but getTip reads it only when tips
     * are accepted.
     */
    fun setTip(tip: Long) {
        checkoutSettings.tips?.selectedValue = tip

        notifyTipChange(tip)
    }

    private fun notifyTipChange(tip: Long) {
        mListeners.forEach {
            it.notifyTipChange(tip)
        }
    }

    // validate Area on checkout
    private fun validate(areas: ArrayList<Area>?): Result<Area> {
        // With no matching area, delivery is still allowed if an other-zones fee is set, returning
        // Success with no area so getDeliveryFee charges that fee.
        Timber.d("areas to validate ${areas?.size}")

        return when {
            areas.isNotNullOrEmpty().not() -> {
               if (isDeliveryForOtherZones()){
                   Result.Success(null)
               } else  Result.ErrorInt(R.string.error_address_not_in_delivery_area)
            }

            else -> {
                // The area with the lowest minimum order is chosen, so the customer gets the most
                // lenient minimum among areas covering the address.
                val area = getCheaperArea(areas)
                val min = MoneyUtils.stringDoubleToLong(area.minAmount)
                val subtotal = getSubtotal()

                when {
                    // The message shows both the required minimum and the current subtotal; the
                    // literal is used only if getString returns null.
                    min > subtotal -> {
                        Result.Error(String.format(context.resources.getString(R.string.error_subtotal_less_than_area_min_amount) ?: "Error you should spend at least %s, current subtotal %s" ,MoneyUtils.getFormatAmount(min) , MoneyUtils.getFormatAmount(subtotal)))
                    }

                    else -> Result.Success(area)
                }
            }
        }
    }

    /**
     * Same list that validateAddress passes to the address manager.
     */
    fun getAreas(): ArrayList<Area>? = checkoutSettings.deliveryAreas?.areas

    fun hasAreas(): Boolean  = (checkoutSettings.deliveryAreas?.areas.isNotNullOrEmpty())

    // Coordinates
    fun getMerchantPosition() = Point(
            checkoutSettings.deliveryAreas?.merchantLat ?: 0.0 ,
            checkoutSettings.deliveryAreas?.merchantLng ?: 0.0
    )

    /**
     * Sorts the caller's list in place by minimum amount, ascending, and returns the first entry;
     * validate only calls it with a non-empty list.
     */
    private fun getCheaperArea(areas: ArrayList<Area>?): Area {
        areas?.sortWith(Comparator { a, b ->
            val min1 = MoneyUtils.stringDoubleToLong(a.minAmount)
            val min2 = MoneyUtils.stringDoubleToLong(b.minAmount)

            when {
                (min1 == min2) -> {
                    0
                }

                (min1 > min2) -> {
                    1
                }

                else -> -1
            }
        })

        return areas?.get(0)!!
    }

    /**
     * A fixed fee that converts to zero counts as no fixed fee.
     */
    fun isFixedDeliveryFee(): Boolean = (MoneyUtils.stringDoubleToLong(checkoutSettings.deliveryAreas?.fixedFees)) > 0

    /**
     * When set above zero, addresses outside all areas are accepted and charged this fee.
     */
    private fun isDeliveryForOtherZones(): Boolean = ((MoneyUtils.stringDoubleToLong(checkoutSettings.deliveryAreas?.otherZones)) > 0)

    /**
     * When set above zero, the zone fee shrinks as the subtotal approaches this amount.
     */
    private fun isDeliveryFreeAfterX(): Boolean  =  ((MoneyUtils.stringDoubleToLong(checkoutSettings.deliveryAreas?.freeAfter)) > 0)

    private fun setSelectedArea(area: Area?) {
        mSelectedArea = area
    }

    /**
     * Stores the address without validation and notifies listeners; saveAddress validates first.
     */
    fun setAddress(address: Address) {
        mAddress = address
        notifyAddressChange()
    }

    /**
     * Keeps the address as the delivery address once validateAddress accepts it.
     */
    suspend fun saveAddress(address: Address): Result<Address> {
        val result = validateAddress(address)
        if (result is Result.Success) withContext(Dispatchers.Main) { setAddress(address) }
        return result
    }

    /**
     * Runs on the IO dispatcher. A fixed delivery fee accepts any address without an area check;
     * otherwise areas must exist and the address must fall in one, or in other zones.
     */
    suspend fun validateAddress(address: Address?): Result<Address> {

       return withContext(Dispatchers.IO){
           when {
               isFixedDeliveryFee() -> Result.Success(address)

               !hasAreas() -> Result.Error(context.resources.getString(R.string.error_zones_not_found))

               else -> {
                   // Only areas the address manager reports as containing the address are passed
                   // on to validate.
                   val validAreas = addressManager.getValidAreas(address, getAreas())
                   validAreas.forEach {
                       Timber.d("valid areas: ${it.name}")
                   }
                   val areaResult = validate(validAreas)
                   Timber.d("areaResult: $areaResult")
                   when (areaResult) {
                       is Result.Success -> {
                           // A Success without an area leaves any previously selected area in
                           // place.
                           areaResult.data?.let {
                               setSelectedArea(it)
                           }

                           Result.Success(address)
                       }

                       is Result.Error -> {
                           Result.Error(areaResult.error)
                       }
                       is Result.ErrorInt -> {
                           Result.ErrorInt(areaResult.errorId)
                       }
                   }
               }
           }
       }
    }

    suspend fun getAddress(): Address? = mAddress

    suspend fun getUser(): User? = mUser

    /**
     * A last step is shown only when at least one of coupons, tips or special instructions is
     * enabled.
     */
    fun mustShowLastStep(): Boolean {
        if (canUseCoupons() ||
                checkoutSettings.tips?.acceptTips == true ||
                specialInstructions()?.acceptSpecialInstructions == true) {

            return true
        }

        return false
    }

    // Builds the RSA public key from the modulus and exponent in the checkout settings
    private fun getPublicKey(): PublicKey? {

        // Returns null when the key factory rejects the modulus and exponent; encrypt then fails
        // in cipher.init and returns null.
        var pubKey: PublicKey? = null

        try {
            val keyFactory = KeyFactory.getInstance("RSA")
            checkoutSettings.stdrPayKey?.modulus
            // Modulus and exponent are parsed from decimal strings by BigInteger.
            val modulus = BigInteger(checkoutSettings.stdrPayKey?.modulus)
            val exponent = BigInteger(checkoutSettings.stdrPayKey?.exponent)

            pubKey = keyFactory.generatePublic(RSAPublicKeySpec(modulus, exponent))

        } catch (e1 : GeneralSecurityException) {
            e1.printStackTrace()
        }

        return pubKey
    }

    /**
     * Returns null on any GeneralSecurityException, including a null public key, so callers treat
     * an empty result as an encryption failure.
     */
    private fun encrypt(cardNumber: String): String? {
        return try {

            val pubKey = getPublicKey()
            // The key's prefix is put in front of the card number before encryption.
            val message = String.format("%s", checkoutSettings.stdrPayKey?.prefix + cardNumber)
            val messageByte = message.toByteArray()
            // RSA with OAEP padding from the "BC" provider; SecureRandom makes each ciphertext
            // different for the same input.
            val cipher = Cipher.getInstance("RSA/None/OAEPWithSHA1AndMGF1Padding" , "BC")
            cipher.init(Cipher.ENCRYPT_MODE, pubKey, SecureRandom())
            val encryptedMessage = cipher.doFinal(messageByte)

            // The Base64 text replaces the card value in the AppCreditCard.
            Base64.encodeToString(encryptedMessage, Base64.NO_CLOSE)

        } catch (e:GeneralSecurityException) {
            Timber.e(e)
            null

        } catch (e:ArrayIndexOutOfBoundsException){
            Timber.e(e)
            null
        }
    }

    /**
     * Only acts when the standard form is the stored method; for any other method it returns
     * Success(null) and stores no card.
     */
    fun setCreditCard(creditCard: AppCreditCard?): Result<AppCreditCard> {
        return if (requireStandardCardInfo()) {
            Timber.d("creditCard ${creditCard != null}")
            // The incoming cardEncrypted field holds the value to encrypt, and an empty one is
            // refused like a missing card.
            if (creditCard == null || creditCard.cardEncrypted.isNullOrEmpty()) {
                Result.Error(context.getString(R.string.error_credit_card_required))
            } else {

                val encrypted = encrypt(creditCard.cardEncrypted!!)

                if (encrypted.isNullOrEmpty()){
                    Result.Error(context.getString(R.string.error_encrypting_card))

                } else {
                    // The card object is changed in place, so the caller's reference now holds the
                    // encrypted value.
                    creditCard.cardEncrypted = encrypted
                    mCreditCard = creditCard

                    Result.Success(creditCard)
                }
            }
        }

        else{
            Result.Success(null)
        }
    }

    /**
     * Unlike setCreditCard, it does not need a stored method: on success it stores the card and
     * sets a new standard-form method, completing setPayMethod called with willAddCardNow.
     */
    fun setStandardCreditCard(creditCard: AppCreditCard?): Result<AppCreditCard>  {
        Timber.d("creditCard ${creditCard != null}")

        if (creditCard == null || creditCard.cardEncrypted.isNullOrEmpty()) {
            return Result.Error(context.getString(R.string.error_credit_card_required))
        }

        val encrypted = encrypt(creditCard.cardEncrypted!!)

        if (encrypted.isNullOrEmpty()){
            return Result.Error(context.getString(R.string.error_encrypting_card))
        }

        creditCard.cardEncrypted = encrypted
        mCreditCard = creditCard
        // The method is built here with isCardMethod true, so mustVerifyPhone is false for it.
        PayMethod().apply {
            key = stdForm
            cardType = PayMethod.CardType.standard
            isCardMethod = true

            mPayMethod = this
        }

        return Result.Success(creditCard)
    }

    /**
     * Refuses to build an order while the standard form is selected without an encrypted card;
     * otherwise builds or reuses the order and keeps it as mOrder.
     */
    fun getPostOrder(): Result<PostOrder> {

        if (requireStandardCardInfo() &&
                (mCreditCard == null || mCreditCard?.cardEncrypted.isNullOrEmpty()))
        {
            return Result.Error(context.getString(R.string.error_credit_card_required))
        }

        mOrder = getOrder()

        return Result.Success(mOrder!!)
    }

    fun getCurrentOrder(): PostOrder? {
        return mOrder
    }

    /**
     * A cached order is reused only when it already has a uuid, the cart and the customer compare
     * equal, and its total, order type, schedule, payment method and card are still the current
     * ones. Any change to them (tip, coupon, fees) builds a new order.
     */
    private fun getOrder(): PostOrder {
        // Cart and customer are built fresh on each call and compared by equality with the cached
        // order's copies.
        val cart = cartManager.getPostCart()
        val customer = Customer(mUser, mAddress)

        val cartEqual = mOrder?.cart == cart
        val customerEqual = mOrder?.customer == customer

        // The card is compared by identity, so storing a new card object forces a new order even
        // with the same number.
        if (mOrder?.uuid.isNotNullOrEmpty() && cartEqual && customerEqual &&
            mOrder?.amount == getTotal() && mOrder?.orderTypeId == mOrderType?.uuid &&
            mOrder?.paymentMethod == getPaymentMethod() &&
            mOrder?.pickupDay == checkoutSettings.openingStatus?.scheduleDay &&
            mOrder?.pickupHour == checkoutSettings.openingStatus?.scheduleTime &&
            (mOrder?.card == null || mOrder?.card === mCreditCard) &&
            (mOrder?.cardToken == null || mOrder?.cardToken == cardToken)){
            Timber.d("mOrder ${mOrder?.uuid}")
            return mOrder!!
        }

        // A new order has no uuid set here; the orderId setter assigns one later, and only an
        // order with a uuid can be reused.
        return PostOrder().apply {

            // Tax is computed before the total, which also computes it, and both read the same
            // coupon, service and delivery fees.
            val tax = getTax()
            val serviceFee = getServiceFee()?.calculatedValue ?: 0
            amount = getTotal()
            taxAmount = tax
            tipAmount = getTip()
            this.serviceFee = serviceFee
            deliveryAmount =  getDeliveryFee()

            Timber.d("mCreditCard ${mCreditCard != null}")

            // Special instructions
            instructions = specialInstructions()?.value

            // Order Type
            orderTypeId = mOrderType?.uuid

            // Payment method
            paymentMethod = getPaymentMethod()

           // Only one of token or card is attached: clover orders carry the clover token, standard
           // and stripe orders carry the card, and cash orders carry neither.
           when (mPayMethod?.cardType){
                PayMethod.CardType.clover -> {
                    cardToken = this@CheckoutManager.cardToken
                    card = null
                }

                PayMethod.CardType.standard, PayMethod.CardType.stripe -> {
                    cardToken = null
                    card =  mCreditCard
                }

                else ->  {
                    // cash methods
                    cardToken = null
                    card = null
                }
            }

            // The schedule set by setOrderTime; null values mean no scheduled time is set.
            val openingStatus = checkoutSettings.openingStatus
            pickupDay = openingStatus?.scheduleDay
            pickupHour = openingStatus?.scheduleTime

            // The coupon code is sent only when coupons are allowed and a non-empty code is
            // stored.
            postCoupon =
                if (canUseCoupons()) {
                    if (mCoupon?.code != null && mCoupon?.code.isNotNullOrEmpty()) {
                        PostCpn(mCoupon?.code!!)
                    } else {
                        null
                    }

                } else null

            withoutModifiers = false

            this.customer = customer
            // A customer uuid that is empty or equal to the email is replaced by clUuid, or by an
            // empty string when that is null.
            if (customer.uuid.isNullOrEmpty() || customer.uuid == customer.email){
                customer.uuid = customer.clUuid ?: ""
            }

            this.cart = cart

            // Meta Info
            metaInfo = arrayListOf(MetaEntity.source(), MetaEntity.deviceId(context))

            // DEBUG
            debug = PrefUtil.isDebug(context)

            // CHANNEL
            channel = "branded_app_android"
        }
    }

    /**
     * Builds a local order record from the current checkout state and the server's reply; the
     * reply must carry an orderId, since !! throws on null.
     */
    fun getFullOrder(orderResponse: PostOrderResponse): OrderWithLines {

        val order = Order()
        val tax = getTax()
        val serviceFee = getServiceFee()?.calculatedValue ?: 0
        val total = getTotal()

        // Amounts are recomputed now rather than read from the posted order, so they match the
        // post only if the checkout state has not changed since.
        order.uuid = orderResponse.orderId!!
        order.amount = MoneyUtils.longToDouble(total)
        order.taxAmount = MoneyUtils.longToDouble(tax)
        order.tipAmount = MoneyUtils.longToDouble(getTip())
        order.serviceFee = MoneyUtils.longToDouble (serviceFee)
        order.deliveryAmount = MoneyUtils.longToDouble(getDeliveryFee())

        // Special instructions
        order.specialInstruction = specialInstructions()?.value

        // Order Type
        order.orderType = mOrderType?.uuid

        // Payment method
        order.paymentMethod = getPaymentMethod()
        order.serviceFeeName = getServiceFee()?.name
        order.status = getStatus()

        // The second address line is joined with a comma: "12 Main St" with line2 "Apt 4" gives
        // "12 Main St, Apt 4"; with no address the field is null.
        order.customerAddress = mAddress?.address?.plus(if (mAddress?.line2.isNotNullOrEmpty()) ", ${mAddress?.line2}" else "")
        order.customerCity = mAddress?.city
        order.customerState = mAddress?.state
        order.zipCode = mAddress?.zipCode

        order.lat = mAddress?.lat
        order.lng = mAddress?.lng

        order.customerName  = mUser?.name
        order.customerEmail  = mUser?.email
        order.customerPhone  = mUser?.phone

        // The order date comes from the server's creation time.
        order.dateOrder = TimeUtil.formatDate(orderResponse.createdTime)

        // Order lines are taken from the cart, which clear empties, so this must run before clear.
        val orderLines = cartManager.getOrderLines(orderId = orderResponse.orderId!!)

        return OrderWithLines(order, orderLines)
    }

    /**
     * Same record as the overload above, but keyed by the posted order's uuid, which must be set,
     * and dated with the current time.
     */
    fun getFullOrder(postOrder: PostOrder): OrderWithLines {

        val order = Order()
        val tax = getTax()
        val serviceFee = getServiceFee()?.calculatedValue ?: 0
        val total = getTotal()

        order.uuid = postOrder.uuid!!
        order.amount = MoneyUtils.longToDouble(total)
        order.taxAmount = MoneyUtils.longToDouble(tax)
        order.tipAmount = MoneyUtils.longToDouble(getTip())
        order.serviceFee = MoneyUtils.longToDouble (serviceFee)
        order.deliveryAmount = MoneyUtils.longToDouble(getDeliveryFee())

        // Special instructions
        order.specialInstruction = specialInstructions()?.value

        // Order Type
        order.orderType = mOrderType?.uuid

        // Payment method
        order.paymentMethod = getPaymentMethod()
        order.serviceFeeName = getServiceFee()?.name
        order.status = getStatus()

        order.customerAddress = mAddress?.address?.plus(if (mAddress?.line2.isNotNullOrEmpty()) ", ${mAddress?.line2}" else "")
        order.customerCity = mAddress?.city
        order.customerState = mAddress?.state
        order.zipCode = mAddress?.zipCode

        order.lat = mAddress?.lat
        order.lng = mAddress?.lng

        order.customerName  = mUser?.name
        order.customerEmail  = mUser?.email
        order.customerPhone  = mUser?.phone

        // No server time is available here, so the device clock is used.
        order.dateOrder = TimeUtil.formatDate(System.currentTimeMillis())

        val orderLines = cartManager.getOrderLines(orderId = postOrder.uuid!!)

        return OrderWithLines(order, orderLines)
    }

    /**
     * Tips count only for card payments with tips accepted; otherwise 0 whatever tip was stored.
     */
    fun getTip(): Long {
        return if (tips()?.acceptTips == true){
            tips()?.selectedValue ?: 0
        } else 0
    }

    /**
     * The tip is not part of this total. For example subtotal 2000, tax 160, delivery 300, service
     * 100 and coupon 250 give 2310.
     */
    fun getTotal(): Long {
        val subtotal = getSubtotal()
        val tax = getTax()
        val deliveryFee = getDeliveryFee()
        val serviceFee = getServiceFee()?.calculatedValue ?: 0
        val couponValue = getCouponValue()

        Timber.d("subtotal $subtotal tax $tax serviceFee $serviceFee deliveryFee $deliveryFee couponValue $couponValue")

        // A coupon larger than the other parts makes the total negative.
        return subtotal + tax + deliveryFee + serviceFee  - couponValue
    }

    /**
     * Adds the tip, which is 0 for cash methods.
     */
    fun getTotalWithTip(): Long {
        return (getTotal() + getTip())
    }

    /**
     * Maps the stored method's card type to the name sent with the order; no method or a cash
     * method maps to cash.
     */
    private fun getPaymentMethod(): String {

        return  when(mPayMethod?.cardType){
            PayMethod.CardType.standard, PayMethod.CardType.stripe -> PayMethod.Type.creditcard.name

            PayMethod.CardType.clover -> PayMethod.Type.clover.name

            else ->  PayMethod.Type.cash.name
        }
    }

    /**
     * Card methods are recorded as paid, everything else as paying cash.
     */
    private fun getStatus(): String {
        return if (mPayMethod?.isCardMethod == true) "Paid" else "Will pay cash"
    }

    /**
     * Computes the fee, writes it into the settings' calculatedValue and returns that same
     * settings object, so callers read the value from the last call. With no fee type, or an
     * unknown one, 0 is written.
     */
    fun getServiceFee(): ServicesFee? {
        var value: Long = 0

        if (ServicesFee.Type.amount.name == checkoutSettings.servicesFee?.type){
            val amount = MoneyUtils.stringToDouble(checkoutSettings.servicesFee?.amount)
            Timber.d("Service charge amount $amount")

            // The amount is scaled by 100 and rounded to two decimals before toLong, so a double
            // such as 1.99, which lies just off 199 after scaling, still yields 199.
            value = BigDecimal(amount).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toLong()
            Timber.d("Service charge amount scaled $value")

        } else if (ServicesFee.Type.percent.name == checkoutSettings.servicesFee?.type){

            val percent = MoneyUtils.stringToDouble(checkoutSettings.servicesFee?.amount)
            Timber.d("Service charge percent $percent")

            val subtotal = getSubtotal()
            Timber.d("subtotal $subtotal")

            // For example a 10 percent fee on a subtotal of 2550 gives 25500 divided by 100, which
            // is 255.
            value = BigDecimal(percent * subtotal).divide(BigDecimal(100), 2, RoundingMode.HALF_UP).toLong()

            Timber.d("Service charge percent value $value")
        }

        // Nothing is written when the settings have no services fee, and null is returned.
        checkoutSettings.servicesFee?.calculatedValue = value
        return checkoutSettings.servicesFee
    }

    /**
     * Rules are applied in order: pickup pays nothing, a fixed fee overrides areas, an address
     * outside all areas pays the other-zones fee, then the area's zone fee, capped when free
     * delivery after an amount is set.
     */
    fun getDeliveryFee(): Long {

        if (!isDelivery()) return 0

        // A fixed fee applies whatever the subtotal and area.
        if (isFixedDeliveryFee()) return MoneyUtils.stringDoubleToLong(checkoutSettings.deliveryAreas?.fixedFees)

        // A null selected area with an other-zones fee means validateAddress accepted the address
        // outside all areas.
        if (mSelectedArea == null && isDeliveryForOtherZones()){
            return MoneyUtils.stringDoubleToLong(checkoutSettings.deliveryAreas?.otherZones)
        }

        val subtotal = getSubtotal()
        val zone = zoneFee(subtotal)

        // The fee never exceeds the amount still missing to reach free delivery: with zone fee
        // 500, free-after 3000 and subtotal 2800 it is min(500, 200) = 200, and at subtotal 3000
        // or more it is 0.
        return if (isDeliveryFreeAfterX()){
            val freeAfter = MoneyUtils.stringDoubleToLong(checkoutSettings.deliveryAreas?.freeAfter)
            if (subtotal < freeAfter){
                Math.min(zone, freeAfter - subtotal)
            } else 0

        } else {
            zone
        }
    }

    /**
     * Fixed-value areas return their fee; percent areas apply their fee to the subtotal; no area
     * or another fee type gives 0.
     */
    private fun zoneFee(subtotal: Long): Long {
        return if (Area.FeeType.value.name == mSelectedArea?.feeType){
            MoneyUtils.stringDoubleToLong(mSelectedArea?.fee)

        } else if (ServicesFee.Type.percent.name == mSelectedArea?.feeType){

            val  percentValue = MoneyUtils.stringDoubleToLong(mSelectedArea?.fee)
            MoneyUtils.percentValue(percentValue, subtotal)

        } else 0
    }

    /**
     * Resets what belongs to a single order: cart, instructions, schedule, service fee, area,
     * cached order and coupon. User, address, order type, pay method, card and tip stay for the
     * next order.
     */
    fun clear() {
        cartManager.clear()
        setInstructions(null)
        setOrderTime(null,null)
        checkoutSettings.servicesFee?.calculatedValue  = 0
        mSelectedArea = null
        mOrder = null
        mCoupon = null
    }

    fun canLoginToCheckout(): Boolean = checkoutSettings.login2checkout ?: false

    /**
     * The order id lives on the cached order; setting it does nothing when no order has been built
     * yet.
     */
    var orderId: String?
        get() = mOrder?.uuid
        set(uuid) {
            mOrder?.uuid = uuid
        }

    fun getPhone(): String? {
        return mUser?.phone
    }

    /**
     * The token goes into the next built order only for clover pay methods, and a changed token
     * forces getOrder to build a new order.
     */
    fun setCloverCardToken(data : String?) {
        this@CheckoutManager.cardToken = data
    }

    /**
     * Key from the checkout settings, null until settings are set.
     */
    fun getApiKey(): String? {
        return checkoutSettings.cloverPakmsPaymentKey
    }

    suspend fun getCreditCard(): AppCreditCard? {
       return mCreditCard
    }

    /**
     * Drops both card and method, so isOrderTypeAndPaymentMethodValid reports a missing payment
     * method afterwards.
     */
    fun clearMethod() {
        mCreditCard = null
        mPayMethod = null
    }
}
