/*
 * Backs the final checkout screen: it loads the store's state, schedule, instructions, coupon and
 * tip settings from the shared CheckoutManager, lets the user choose a time, tip and coupon, and
 * then checks and saves the order details. Each loader in init runs in its own coroutine on the IO
 * dispatcher and posts to a MutableLiveData, so the values arrive in no fixed order. switchMap
 * chains derive the day list, the time list, the order-when-closed flag and the tip choices from
 * those values. onNextClick branches on the loaded store status, and submitOrder writes the time,
 * instructions and tip into CheckoutManager before posting a success or error BaseResult. Coupon
 * checks go through validateCoupon, getCouponStatus and applyCpnResult, which post a Resource to
 * verifyCoupon.
 */
package com.braronia.app.checkout.lastStep

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.repository.CheckoutRepository
import com.braronia.core.data.serverData.Coupon
import com.braronia.core.data.serverData.SpecialInstructions
import com.braronia.core.data.serverData.Tips
import com.braronia.core.user.BaseResult
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class LastStepViewModel(app: Application, var repos: CheckoutRepository) : BaseViewModel(app) {
    /**
     * Singleton shared with the rest of checkout; init registers this view model as a listener,
     * and onCleared unregisters it.
     */
    private val checkoutManager = CheckoutManager.getInstance(app)

    /**
     * Filled once by getCanOrderNow; onNextClick reads its current value, so it does nothing until
     * this has loaded.
     */
    internal var mutableStoreStatus = MutableLiveData<Event<StoreStatus>>()

    internal val _scheduleTimeMap = MutableLiveData<HashMap<String, ArrayList<String>>>()

    /**
     * Starts as a plain null rather than an Event, so readers use a safe call before peekContent.
     */
    internal val selectedDay: MutableLiveData<Event<String?>> =
        MutableLiveData(null)
    internal val selectedTime: MutableLiveData<Event<String?>> = MutableLiveData(null)

    var scheduleDays: LiveData<ArrayList<String>>

    var scheduleTimes: LiveData<ArrayList<String>>

    internal val _todayHours = MutableLiveData<String>()
    var todayHours: LiveData<String> = _todayHours

    internal val _storeOpen = MutableLiveData<Event<Boolean>>()
    var storeOpen: LiveData<Event<Boolean>> = _storeOpen

    internal val _orderWhenClosed = MutableLiveData<Boolean>()
    var orderWhenClosed: LiveData<Boolean>

    internal val _useCoupon = MutableLiveData<Boolean>()
    var useCoupon: LiveData<Boolean> = _useCoupon

    private val _verifyCoupon = MutableLiveData<Event<Resource<String>>>()

    var verifyCoupon: LiveData<Event<Resource<String>>> = _verifyCoupon

    internal val _specialInstructions = MutableLiveData<SpecialInstructions>()

    var specialInstructions: LiveData<SpecialInstructions> = _specialInstructions

    internal val _tips = MutableLiveData<Tips>()

    var mTips: LiveData<ArrayList<Double>>
    /**
     * Tip amount most recently set by getTipValue or setTip; submitOrder passes it to
     * CheckoutManager only when tips are accepted.
     */
    var mTip: Long? = null
    internal val _tipValue = MutableLiveData<Event<Long?>>()
    var tipValue: LiveData<Event<Long?>> = _tipValue

    internal val _mResult = MutableLiveData<Event<BaseResult<Boolean>>>()
    val mResult: LiveData<Event<BaseResult<Boolean>>> = _mResult

    val nextBtnText = MutableLiveData<Event<String>>()

    var showLocationAddress = MutableLiveData<Event<String>>()

    // A preselected tip is posted directly and yields 0.0; otherwise the default tip value is returned.
    fun defaultTip(): Double {
        if (isGreaterThanZero(_tips.value?.selectedValue)) {
            Timber.d("selectedValue ${_tips.value?.selectedValue}")
            _tipValue.postValue(Event(_tips.value?.selectedValue))
            return 0.0
        }
        return MoneyUtils.stringToDouble(_tips.value?.defaultValue)
    }


    init {

        checkoutManager.registerListener(this)

        // A null or empty map gives a null day list; otherwise the first key in HashMap iteration
        // order becomes the selected day, which in turn fills scheduleTimes.
        scheduleDays = switchMap(_scheduleTimeMap){ scheduleTimes ->
            if (scheduleTimes.isNullOrEmpty()){
                MutableLiveData(null)
            }else{
                selectedDay.postValue(Event(scheduleTimes.keys.elementAt(0)))

                val days = ArrayList<String>()
                days.addAll(scheduleTimes.keys)
                MutableLiveData(days)
            }
        }
        scheduleTimes =
        switchMap(selectedDay){ daySel ->
            if (daySel?.peekContent().isNullOrEmpty()){
                MutableLiveData(null)
            }else{
                val times = ArrayList<String>()
                times.addAll(
                    _scheduleTimeMap.value?.get(daySel?.peekContent())
                        ?: arrayListOf<String>())
                MutableLiveData(times)
            }
        }
        // An open store always yields false; a closed store mirrors the CheckoutManager flag held
        // in _orderWhenClosed.
        orderWhenClosed = switchMap(storeOpen){ event ->
            if (event.peekContent()){
                MutableLiveData(false)
            }else{
                _orderWhenClosed
            }
        }
        // Only an explicit acceptTips of false hides the tips; null counts as accepting. Values
        // that parse to zero or less are dropped.
        mTips = switchMap(_tips){ liveTips->
            if (liveTips?.acceptTips != false){
                val tips = arrayListOf<Double>()
                liveTips?.values?.forEach {
                    val value = MoneyUtils.stringToDouble(it)
                    if (value > 0) {
                        tips.add(value)
                    }
                }
                MutableLiveData(tips)
            }else{
                MutableLiveData(null)
            }
        }


        // These loads start together and may finish in any order, so observers must handle fields
        // that arrive separately.
        getCanOrderNow()

        loadScheduleTimes()

        loadTodayHours()

        isStoreOpen()

        orderWhenClosed()

        loadSpecialInstructions()

        canUseCoupon()

        getTips()

        getNextBtnText(app)
    }


    private fun getNextBtnText(app: Application) {
        viewModelScope.launch {
            val require = withContext(Dispatchers.IO) { checkoutManager.requireCardInfo() }
            // When card details are still needed the button says next; otherwise it says finalize
            // order.
            val text = if (require) app.getString(R.string.btn_next)
            else app.getString(R.string.txt_finalize_order)
            nextBtnText.postValue(Event(text))
            val location = withContext(Dispatchers.IO) { repos.getCurrentLocation() }
            // Name and address are shown on two lines.
            val locationString = "${location?.name}\n${location?.address}"
            showLocationAddress.postValue(Event(locationString))
        }


    }

    fun setSelectedDay(day: String?) {
        selectedDay.postValue(Event(day))
    }

    fun setSelectedTime(time: String?) {
        // The placeholder entry is ignored in any letter case, so selectedTime keeps whatever was
        // chosen before.
        if ("select time".equals(time, true))
            return
        selectedTime.postValue(Event(time))
    }

    /**
     * Both checkCoupon and canUseCoupon call this; applying the coupon runs on IO, and the outcome
     * is posted as a single Event.
     */
    internal suspend fun validateCoupon(result: Result<Coupon?>) {
        val status = withContext(Dispatchers.IO) {
            getCouponStatus(result)
        }
        _verifyCoupon.postValue(Event(status))

    }

    /**
     * Builds the view model with a CheckoutRepository on the "sample_store_db" database; any other
     * class makes it throw.
     */
    class Factory(private var application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            if (modelClass.isAssignableFrom(LastStepViewModel::class.java))
                return LastStepViewModel(
                    application,
                    CheckoutRepository(application, "sample_store_db")
                ) as T
            throw IllegalArgumentException("Unknown ViewModel class")

        }
    }


    private fun getCanOrderNow() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                mutableStoreStatus.postValue(Event(checkoutManager.getStoreStatus()))
            }
        }
    }

    private fun loadScheduleTimes() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _scheduleTimeMap.postValue(checkoutManager.getScheduleTime())
            }
        }
    }

    private fun isStoreOpen() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _storeOpen.postValue(
                    Event(checkoutManager.storeOpen())
                )
            }
        }
    }

    private fun orderWhenClosed() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _orderWhenClosed.postValue(checkoutManager.acceptOrderWhenClosed())
            }
        }
    }

    private fun loadTodayHours() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _todayHours.postValue(checkoutManager.todayHours())
            }
        }
    }

    private fun loadSpecialInstructions() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _specialInstructions.postValue(checkoutManager.specialInstructions())
            }
        }
    }

    private fun canUseCoupon() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The coupon flag turns true before the fetch; only a Success result is validated.
                if (checkoutManager.canUseCoupons()) {
                    _useCoupon.postValue(true)
                    val coupon = checkoutManager.getCoupon()
                    // Error results from the stored coupon are ignored here, so verifyCoupon stays
                    // unset.
                    if (coupon is Result.Success) validateCoupon(coupon)
                } else _useCoupon.postValue(false)
            }
        }
    }

    private fun getTips() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _tips.postValue(checkoutManager.tips())
            }
        }
    }



    override fun onCleared() {
        super.onCleared()
        checkoutManager.unregisterListener(this)

    }

    /**
     * Open and AcceptOrderWhenClosed both submit on IO. Close and NoCheckout post a failure that
     * uses the store's message or falls back to the closed text. Unknown, and a status not loaded
     * yet, post nothing.
     */
    fun onNextClick(instructions: String?) {
        viewModelScope.launch {

            val status = mutableStoreStatus.value?.peekContent()
            when (status) {
                is StoreStatus.Open -> {
                    withContext(Dispatchers.IO) {
                        submitOrder(instructions)

                    }
                }
                is StoreStatus.AcceptOrderWhenClosed -> {
                    withContext(Dispatchers.IO) {
                        submitOrder(instructions)

                    }
                }


                is StoreStatus.Close -> {
                    _mResult.postValue(Event(BaseResult(false, errorString = status.statusMsg ?: app.getString(R.string.state_closed))))

                }

                is StoreStatus.NoCheckout -> {
                    _mResult.postValue(Event(BaseResult(false, errorString = status.statusMsg ?: app.getString(R.string.state_closed))))
                }
                is StoreStatus.Unknown -> {

                }
                null -> {}

            }


        }
    }

    private fun submitOrder(instructions: String?) {
        // A switchMap result keeps its value up to date only while observed, so this reads
        // whatever the time list last held.
        val scheduledTimes = scheduleTimes.value
        // A time is required only when the selected day offers times.
        if (scheduledTimes.isNotNullOrEmpty()) {
            if (selectedTime.value?.peekContent().isNullOrEmpty()) {
                // make user select time
                _mResult.postValue(
                    Event(
                        BaseResult(
                            data = false,
                            errorString = app.getString(R.string.error_selected_time)
                        )
                    )
                )
                return
            }
        }
        // The order time is saved before the instructions check, so a later failure still leaves
        // it set on CheckoutManager.
        checkoutManager.setOrderTime(selectedDay.value?.peekContent(), selectedTime.value?.peekContent())
        // Instructions are checked only when the store both accepts and requires them.
        if(_specialInstructions.value?.acceptSpecialInstructions == true) {
            if(_specialInstructions.value?.required == true) {
                if(instructions.isNullOrEmpty()) {
                    // make user add instructions to be able to proceed
                    _mResult.postValue(
                        Event(
                            BaseResult(
                                data = false,
                                errorString = app.getString(R.string.error_instructions_required)
                            )
                        )
                    )
                    return
                }
            }
        }
        if(_specialInstructions.value?.acceptSpecialInstructions == true)
            checkoutManager.setInstructions(instructions)
        // Unlike mTips, this needs acceptTips to be exactly true, and a tip is sent only after one
        // was chosen or computed.
        if(_tips.value?.acceptTips == true && mTip != null)
            checkoutManager.setTip(mTip!!)
        _mResult.postValue(Event(BaseResult(data = true)))
    }

    /**
     * Calls CheckoutManager on the caller's thread, unlike the loaders, which switch to IO.
     */
    fun requireCreditCard(): Boolean {
        return checkoutManager.requireCardInfo()
    }

    fun requireCloverForm(): Boolean {
        return checkoutManager.requireCloverIFrame()
    }

    /**
     * Turns the percentage into an amount through CheckoutManager, keeps it in mTip for
     * submitOrder and posts it.
     */
    fun getTipValue(tipPercent: Double) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                mTip = checkoutManager.getTipValue(tipPercent)
                _tipValue.postValue(Event(mTip))
            }
        }
    }

    /**
     * Stores the amount both locally and on CheckoutManager at once, so it applies without a tip
     * percentage lookup.
     */
    fun setTip(tip: Int) {
        mTip = tip.toLong()
        checkoutManager.setTip(tip.toLong())
    }

    fun checkCoupon(code: String?) {
        // A null or empty code fails straight away, without calling the repository.
        if (code.isNullOrEmpty()) {
            _verifyCoupon.postValue(
                Event(
                    Resource.error(
                        app.getString(R.string.error_cpn_code_empty)
                    )
                )
            )
            return
        }
        viewModelScope.launch {
            // Loading is posted first, so the UI can show progress before the repository result is
            // checked.
            _verifyCoupon.postValue(Event((Resource.loading())))
            val res =
            withContext(Dispatchers.IO) {
                repos.checkCoupon(code)
            }

            validateCoupon(res)

        }
    }

    private fun getCouponStatus(result: Result<Coupon?>): Resource<String> {
        return when (result) {
            is Result.Success -> {
                applyCpnResult(result.data as Coupon)
            }
            is Result.Error -> {
                Resource(Status.ERROR, null, result.error)
            }
            is Result.ErrorInt -> {

                // Only a positive errorId is resolved as a string resource; any other value gives
                // an error with a null message.
                val msg = if (isGreaterThanZero(result.errorId))
                    app.getString(result.errorId!!)
                else null
                Resource(Status.ERROR, null, msg)

            }

        }

    }

    private fun applyCpnResult(cpn: Coupon): Resource<String> {
        // CheckoutManager applies the coupon, and only after that is the discount value read for
        // the message.
        return when (val rApplied = checkoutManager.applyCoupon(cpn)) {
            is Result.Success -> {

                val appliedCoupon = rApplied.data
                // For a coupon named SAVE, the message is "SAVE (amount)", with the value
                // formatted by MoneyUtils.getFormatAmount; if no coupon is returned, the success
                // message is null.
                val msgName = appliedCoupon?.let {
                    val cpnValue = checkoutManager.getCouponValue()
                    val amount = MoneyUtils.getFormatAmount(cpnValue)
                    "${it.name} ($amount)"
                }
                Resource.success(msgName)
            }
            is Result.Error -> {
                Resource.error(rApplied.error)
            }
            is Result.ErrorInt -> {
                // Resolves the error text the same way as getCouponStatus.
                val msg = if (isGreaterThanZero(rApplied.errorId))
                    app.getString(rApplied.errorId!!)
                else null
                Resource.error(msg)
            }
        }
    }

    fun clearCoupon() {
        // Only CheckoutManager is cleared; verifyCoupon keeps its last posted value.
        checkoutManager.clearCoupon()
    }

}
