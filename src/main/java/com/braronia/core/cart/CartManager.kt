/*
 * Keeps an in-memory cart of FullItem lines, checks modifier selections before adding, merges
 * equal lines, and prices the cart as a subtotal plus taxes grouped by rate. Each change made
 * through add, increase, decrease, delete, clear or init writes the whole list to PrefUtil and
 * then calls every registered CartManagerListener with the same live list. Item prices, modifier
 * prices and tax rates are read through MoneyUtils.stringToLong, and tax math divides rate
 * products by 10,000,000. getPostCart and getOrderLines turn the lines into outgoing order
 * objects, the first one split by quantity. init replaces the current list with the stored cart,
 * so items added before it are lost.
 */
package com.braronia.core.cart

import android.content.Context

import com.braronia.core.R
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.FullModifierGroup
import com.braronia.core.data.serverData.postorder.PostBase
import com.braronia.core.data.serverData.postorder.PostCart
import com.braronia.core.data.serverData.postorder.PostLineItem
import com.braronia.core.models.Item
import com.braronia.core.models.MGrpSettings
import com.braronia.core.models.OrderLine
import com.braronia.core.models.TaxRate
import com.braronia.core.util.ItemUtil
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.PrefUtil
import com.braronia.core.util.SingletonHolder
import com.braronia.core.util.Util
import com.braronia.core.util.isNotNullOrEmpty

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

import timber.log.Timber

/**
 * The constructor is private; instances come from the companion, which hands ::CartManager to
 * SingletonHolder. cartItems holds all cart state, and mListeners keeps listeners in registration
 * order.
 */
class CartManager private constructor(private val context: Context) {
    private var cartItems = ArrayList<FullItem>()
    private val mListeners = ArrayList<CartManagerListener>()

    companion object :
        SingletonHolder<CartManager, Context>(::CartManager)

    /**
     * Returns the live list, not a copy, so changes made through it skip persistence and
     * listeners.
     */
    fun getItems(): ArrayList<FullItem> = cartItems

    /**
     * Null is ignored, and a listener equal to one already held is not added again, so each one
     * gets a single onCartChange per change.
     */
    fun registerListener(listener: CartManagerListener?) {
        listener ?: return
        if (mListeners.contains(listener).not()) {
            mListeners.add(listener)
        }
    }

    fun unregisterListener(listener: CartManagerListener?) {
        listener ?: return
        if (mListeners.contains(listener)) {
            mListeners.remove(listener)
        }
    }

    fun cartEmpty(): Boolean = cartItems.isEmpty()

    /**
     * Validates the selection through getItem, then either adds the new quantity to an equal line
     * found by getSimilarItemIndex or appends the copy, and then persists and notifies. Success
     * carries null data.
     */
    fun addItemToCart(
        newItem: FullItem?,
        modifiers: ArrayList<FullModifierGroup>?
    ): Result<Boolean> {
        Timber.d("addItemToCart ${newItem?.name}")
        newItem ?: return Result.ErrorInt(R.string.error_add_item)

        when (val result = getItem(newItem, modifiers)) {
            is Result.Success -> {
                val item = result.data ?: return Result.ErrorInt(R.string.error_add_item)
                val similarItemIndex = getSimilarItemIndex(cartItems, item)
                Timber.d("similarItemIndex $similarItemIndex")

                if (similarItemIndex != null) {
                    // A line with qty 2 and a new copy with qty 1 become one line with qty 3, and
                    // the new copy is dropped.
                    cartItems[similarItemIndex].qty += item.qty
                } else {
                    cartItems.add(item)
                }

                notifyCartChange(cartItems)
                return Result.Success(null)
            }

            is Result.Error ->
                return Result.Error(result.error)

            is Result.ErrorInt ->
                return Result.ErrorInt(result.errorId)
        }
    }

    /**
     * Each entry goes through addItemToCart on its own, so the cart is persisted and broadcast
     * once per entry, returned errors are ignored, and HashMap order decides the order of new
     * lines.
     */
    fun addItemsToCart(hashMap: HashMap<FullItem, ArrayList<FullModifierGroup>>) {
        hashMap.forEach { (item, modifiers)
            ->
            addItemToCart(item, modifiers)
        }
    }

    /**
     * Checks every modifier group the item declares against the quantity picked for it. All groups
     * are checked, and when several fail only the message of the last failing group is kept.
     * Within a group the minimum is checked before the maximum.
     */
    fun getItem(
        item: FullItem?,
        selectedMdfGrps: ArrayList<FullModifierGroup>?
    ): Result<FullItem> {
        item ?: return Result.Error("Error")

        var errorMsg = ""
        val itemMdfGrps = item.modifierGroups
        itemMdfGrps?.onEach { mdfGrp ->
            val itemMdfGrpMin = Util.stringToInt(mdfGrp.minRequired)
            val itemMdfGrpMax = Util.stringToInt(mdfGrp.maxAllowed)
            val mdfGrpQty = getModifierGroupSize(selectedMdfGrps, mdfGrp)
            when {
                (itemMdfGrpMin > 0 && mdfGrpQty < itemMdfGrpMin) -> {
                    errorMsg = "Please select at least $itemMdfGrpMin modifiers from ${mdfGrp.name}"
                }
                (itemMdfGrpMax in 1 until mdfGrpQty) -> {
                    errorMsg = "Please select at most $itemMdfGrpMax modifiers from ${mdfGrp.name}"
                }
            }
        }

        return if (errorMsg.isNullOrEmpty()) {
            // A copy of the passed item is returned with its groups replaced by the selection, so
            // the caller's instance, and a cart line that holds it, keep their own groups.
            Result.Success(item.copy().apply {
                modifierGroups = selectedMdfGrps
                hasModifiers = (selectedMdfGrps?.size ?: 0) > 0
            })
        } else {
            Result.Error(errorMsg)
        }
    }

    /**
     * Counts modifier quantities, not modifiers: one modifier at qty 2 and another at qty 1 give
     * 3. Groups are matched by uuid, and a null selection gives 0.
     */
    private fun getModifierGroupSize(
        selectedMdfGrps: ArrayList<FullModifierGroup>?,
        itemMdfGrp: FullModifierGroup
    ): Int {
        var size = 0
        selectedMdfGrps?.forEach { mdfGrp ->
            if (mdfGrp.uuid == itemMdfGrp.uuid) {
                mdfGrp.modifiers?.forEach {
                    size += it.qty
                }
            }
        }
        return size
    }

    /**
     * Sums qty over every line with this uuid, because merged and unmerged lines of one product
     * draw on the same stock. stockData comes from the last matching line.
     */
    fun maxReached(uuid: String): Boolean {
        var itemTotal = 0
        var stockData: String? = null
        for (item in cartItems) {
            if (item.uuid == uuid) {
                stockData = item.stockCount
                itemTotal += item.qty
            }
        }

        // The two status names carry no numeric limit, so only other values are parsed into a
        // count. With no matching line, stockData stays null and is passed on as is.
        val maxStock = if (
            stockData != Item.StockStatus.not_tracking_stock.name &&
            stockData != Item.StockStatus.tracking_stock.name
        ) {
            val stockCount = ItemUtil.getStockCount(stockData)
            // Returns true once the summed quantity reaches the count, for example 5 units against
            // a count of 5. NO_LIMIT never does.
            stockCount != Util.NO_LIMIT && stockCount <= itemTotal
        } else {
            false
        }
        Timber.d("maxReached $maxStock stockCount $stockData")
        return maxStock
    }

    /**
     * Persists before notifying, so a listener reading PrefUtil sees the new cart. Listeners get
     * the same list object that this class keeps changing.
     */
    private fun notifyCartChange(cartItems: ArrayList<FullItem>) {
        PrefUtil.putCart(context, cartItems)

        mListeners.forEach { listener ->
            listener.onCartChange(cartItems)
        }
    }

    private fun error(msg: String) {
        mListeners.forEach { it.cartError(msg) }
    }

    /**
     * Lines are equal when uuid, note and group count match, and every new group has exactly one
     * group in the line with its uuid and modifier count, inside which each new modifier has
     * exactly one match by uuid and qty. singleOrNull returns null on duplicates as well as on
     * none, so duplicate uuids make lines differ. Items without groups match on uuid and note
     * alone. The last equal index wins.
     */
    private fun getSimilarItemIndex(
        cartItems: ArrayList<FullItem>,
        newItem: FullItem
    ): Int? {
        var similarIndex: Int? = null
        cartItems.forEachIndexed { index, item ->
            if (item.uuid == newItem.uuid &&
                item.note == newItem.note &&
                item.modifierGroups?.size == newItem.modifierGroups?.size
            ) {
                var mdfGrpsSame = true
                newItem.modifierGroups?.forEach { newMdfGrp ->
                    val mdfGrp = item.modifierGroups
                        ?.singleOrNull {
                            it.uuid == newMdfGrp.uuid &&
                                    it.modifiers?.size == newMdfGrp.modifiers?.size
                        }
                    // A group with no counterpart leaves this false, which makes the whole
                    // comparison fail.
                    var modifiersSame = false
                    if (mdfGrp != null) {
                        modifiersSame = true
                        newMdfGrp.modifiers?.forEach { newModifier ->
                            val modifier = mdfGrp.modifiers?.singleOrNull {
                                it.uuid == newModifier.uuid && it.qty == newModifier.qty
                            }
                            modifiersSame = modifiersSame && modifier != null
                        }
                    }
                    mdfGrpsSame = mdfGrpsSame && modifiersSame
                }
                if (mdfGrpsSame) {
                    similarIndex = index
                }
            }
        }

        return similarIndex
    }

    /**
     * Read from PrefUtil on every access, not cached.
     */
    val mgSetting: MGrpSettings get() = PrefUtil.getMGrpSettings(context)

    /**
     * Counts units, not lines: lines with qty 2 and 3 give 5.
     */
    val cartSize: Int get() {
        var size = 0
        cartItems.forEach { size += it.qty }
        return size
    }

    /**
     * Subtotal plus getOrderTaxesV2 with no coupon, service charge or delivery fee.
     */
    val total: Long get() {
        var total = 0L
        val subtotal = getSubtotal()
        total += subtotal
        val taxTotal = getOrderTaxesV2(0, 0, 0)
        total += taxTotal
        return total
    }

    fun getSubtotal(): Long {
        var subtotal = 0L
        cartItems.forEach {
            val itemTotal = getItemSubtotal(it)
            Timber.d("itemSubtotal $itemTotal")
            subtotal += itemTotal
        }
        return subtotal
    }

    /**
     * Taxes each line on its subtotal minus what MoneyUtils.percentValue gives for discountPercent
     * * 100. Raw products are summed per tax uuid, and each sum is scaled down once in
     * roundedTotalTaxes.
     */
    fun getOrderTaxes(
        couponValue: Long,
        serviceCharge: Long,
        deliveryFee: Long
    ): Long {
        // Service charge and delivery fee only enlarge the base for the discount percent. Only
        // cart lines are taxed below.
        val taxAbleTotal = getSubtotal() + serviceCharge + deliveryFee
        // An empty cart with no charges returns here, before anything divides by the total.
        if (taxAbleTotal == 0L) return 0
        val discountPercent = getOrderDiscountPercent(taxAbleTotal, couponValue)
        Timber.d("couponValue $couponValue")
        Timber.d("chargerSubtotal $taxAbleTotal")
        Timber.d("discountPercent $discountPercent")
        val itemTaxes = arrayListOf<TaxRate>()
        cartItems.forEach {
            val itemSubtotal: Long = getItemSubtotal(it)
            val itemDiscount = getItemDiscountValue(itemSubtotal, discountPercent)
            Timber.d("${it.name}  itemSubtotal $itemSubtotal discount  $itemDiscount")
            itemTaxes.addAll(getItemTaxes(it, itemSubtotal - itemDiscount))
        }
        val taxMap = hashMapOf<String, Long>()
        itemTaxes.forEach {
            if (it.uuid.isNotNullOrEmpty()) {
                // Rates without a uuid are dropped, which is what makes the !! hold.
                taxMap[it.uuid!!] = (taxMap[it.uuid] ?: 0) + it.value
            }
        }

        return roundedTotalTaxes(taxMap)
    }

    /**
     * Adds up the item subtotals that fall under each tax rate, scales each sum by the discount
     * multiplier, and taxes each sum once, so rounding happens once per rate rather than once per
     * item. Service charge and delivery fee only enlarge the multiplier's base and are never
     * taxed.
     */
    fun getOrderTaxesV2(
        couponValue: Long,
        serviceCharge: Long,
        deliveryFee: Long
    ): Long {
        val chargerSubtotal = getSubtotal() + serviceCharge + deliveryFee
        // Stops here for an empty cart with no charges, before the multiplier divides by zero.
        if (chargerSubtotal == 0L) return 0
        val discountMultiplier = getOrderDiscountMultiplier(chargerSubtotal, couponValue)
        Timber.d("couponValue $couponValue")
        Timber.d("chargerSubtotal $chargerSubtotal")
        Timber.d("discountMultiplier $discountMultiplier")

        val map = hashMapOf<TaxRate, Long>()

        cartItems.forEach { item ->
            val itemSubtotal = getItemSubtotal(item)
            // Lines with null taxRates add nothing to any rate.
            val itemTaxes = item.taxRates ?: return@forEach

            for (taxRate in itemTaxes) {
                // Rates are grouped by uuid. The first TaxRate object seen for a uuid stays the
                // key, and later items add their subtotals to it.
                val key = map.keys.singleOrNull { it.uuid == taxRate.uuid }
                if (key != null) {
                    val subtotalForTax: Long = (map[key] ?: 0) + itemSubtotal
                    map.remove(key)
                    map[key] = subtotalForTax
                } else {
                    map[taxRate] = itemSubtotal
                }
            }
        }

        val discountedSubtotals = hashMapOf<TaxRate, Long>()
        // A tax subtotal of 1001 with multiplier 0.75 gives 750.75, which rounds to 751.
        map.forEach { (taxRate, subTotal) ->
            val res = BigDecimal(subTotal).multiply(BigDecimal(discountMultiplier))
                .toDouble().roundToLong()
            Timber.d("rate uuid ${taxRate.uuid} tax subTotal $subTotal discountedSubtotalForTax $res")
            discountedSubtotals[taxRate] = res
        }

        var taxTotal = 0L

        discountedSubtotals.forEach {
            val taxRate = it.key
            val subtotalForTax = it.value
            val rate = taxRate.rate.let { MoneyUtils.stringToLong(it) }

            // Dividing by 10,000,000 always terminates, so divide without a scale does not throw
            // here. A rate of 1,000,000 becomes 0.1, and a 751 subtotal then yields 75.1, which
            // rounds to 75.
            val rateLit = BigDecimal(rate).divide(BigDecimal(100_00_000)).toDouble()
            val value =
                BigDecimal(subtotalForTax).multiply(BigDecimal(rateLit)).toDouble().roundToLong()
            Timber.d("Tax ${it.key.uuid} subtotal for tax $subtotalForTax rate $rate value $value")
            taxTotal += value
        }

        Timber.d("taxTotal $taxTotal")
        return taxTotal
    }

    /**
     * discountPercent is a whole percent and is multiplied by 100 before it goes to
     * MoneyUtils.percentValue.
     */
    private fun getItemDiscountValue(itemSubtotal: Long, discountPercent: Long) =
        MoneyUtils.percentValue(discountPercent * 100, itemSubtotal)

    /**
     * longValue truncates, so a coupon of 500 on 1500 gives 33.33, which is returned as 33. A
     * coupon above the subtotal counts as the whole subtotal, so the percent stops at 100.
     */
    private fun getOrderDiscountPercent(
        chargerSubtotal: Long,
        couponValue: Long
    ) =
        BigDecimal(min(couponValue, chargerSubtotal)).divide(
            BigDecimal(chargerSubtotal),
            9,
            RoundingMode.HALF_UP
        ).multiply(BigDecimal(100)).toLong()

    /**
     * Gives the share of the charged subtotal left after the coupon, to 9 decimals. 2000 with a
     * 500 coupon gives 0.75, and a coupon of 2000 or more gives 0, so taxes cannot go negative.
     */
    private fun getOrderDiscountMultiplier(
        chargerSubtotal: Long,
        couponValue: Long
    ) =
        BigDecimal(max(chargerSubtotal - couponValue, 0L))
            .divide(BigDecimal(chargerSubtotal), 9, RoundingMode.HALF_UP)
            .toDouble()

    /**
     * Each uuid's sum of subtotal × rate is divided by 10,000,000 and rounded half up to a whole
     * unit before the sums are added. For example, 1,000,000,000 gives 100 and 1,005,000,000 gives
     * 101.
     */
    private fun roundedTotalTaxes(taxMap: HashMap<String, Long>): Long {
        var total = 0L
        taxMap.keys.forEach { key ->
            val value = taxMap[key] ?: 0L
            val oVal = BigDecimal(value).divide(BigDecimal(10_000_000), 0, RoundingMode.HALF_UP).toLong()
            Timber.d("key $key value $oVal")

            total += oVal
        }
        return total
    }

    /**
     * The int 4 is BigDecimal's legacy ROUND_HALF_UP mode, so the quotient keeps taxTotal's scale
     * of 0 and rounds half up.
     */
    private fun roundedTotalTaxes(taxTotal: Long): Long {
        return BigDecimal(taxTotal).divide(BigDecimal(10_000_000), 4).toLong()
    }

    /**
     * Modifier amounts count per unit: a price of 500 plus a modifier at qty 2 priced 100 makes
     * 700, and line qty 3 gives 2100.
     */
    private fun getItemSubtotal(item: FullItem): Long {
        val modifiersTotal = getModifierGroupsAmount(item.modifierGroups)
        val itemAmount = MoneyUtils.stringToLong(item.price)
        val optionsTotal = itemAmount + modifiersTotal
        return optionsTotal * item.qty
    }

    /**
     * The returned list is new but holds the item's own TaxRate objects, so setting value also
     * changes them on the cart line. The value is subtotal × rate, unscaled, and roundedTotalTaxes
     * scales it later.
     */
    private fun getItemTaxes(item: FullItem, itemSubtotal: Long): ArrayList<TaxRate> {
        val itemTaxRates = item.taxRates ?: return arrayListOf()
        if (itemTaxRates.isEmpty()) return arrayListOf()
        val taxRatesList = arrayListOf<TaxRate>()
        taxRatesList.addAll(itemTaxRates)
        taxRatesList.forEach { taxR ->
            val rate = taxR.rate.let { MoneyUtils.stringToLong(it) }
            val value = itemSubtotal * rate

            taxR.value = value
            Timber.d("uuid ${taxR.uuid} rate $rate tax value $value")
        }

        return taxRatesList
    }

    private fun getModifierGroupsAmount(modifierGroups: ArrayList<FullModifierGroup>?): Long {
        var mdfrGrpsAmount = 0L
        modifierGroups?.let { mdfGrps ->
            mdfGrps.forEach { mdfrGrp ->
                mdfrGrpsAmount += getModifierGroupAmount(mdfrGrp)
            }
        }
        return mdfrGrpsAmount
    }

    /**
     * Each modifier adds its qty times its parsed price, and a group with null modifiers adds 0.
     */
    private fun getModifierGroupAmount(mdfGrp: FullModifierGroup): Long {
        var mdfrGrpAmount = 0L
        val modifiers = mdfGrp.modifiers
        modifiers?.forEach {
            mdfrGrpAmount += (it.qty * MoneyUtils.stringToLong(it.price))
        }
        return mdfrGrpAmount
    }

    /**
     * Only positions at or past the end are ignored. Any other change is persisted and broadcast.
     */
    fun increaseQty(pos: Int) {
        if (cartItems.size <= pos)
            return
        cartItems[pos].qty++
        notifyCartChange(cartItems)
    }

    fun decreaseQty(pos: Int) {
        if (cartItems.size <= pos)
            return
        cartItems[pos].qty--
        notifyCartChange(cartItems)
    }

    /**
     * Removal shifts every later line down by one position.
     */
    fun delete(pos: Int) {
        if (cartItems.size <= pos)
            return
        cartItems.removeAt(pos)
        notifyCartChange(cartItems)
    }

    /**
     * Every unit becomes its own PostLineItem with identical fields, and a line with qty 0 or less
     * produces none. priceType falls back to "FIXED" when the item has none.
     */
    fun getPostCart(): PostCart {
        //NOTE: Split Items by Qty as one Item.Qty==3 means 3 items with same modifiers
        val lineItems = arrayListOf<PostLineItem>()
        cartItems.forEach { item ->
            val itemsSplit = 1..item.qty
            itemsSplit.forEach {
                val lineItem = PostLineItem().apply {
                    this.item = PostBase(id = item.uuid)
                    name = item.name
                    price = MoneyUtils.stringToLong(item.price)
                    priceType = item.priceType ?: "FIXED"
                    this.note = item.note
                    modifications = CartUtil.getPostModifications(item.modifierGroups)
                    taxRates = CartUtil.getPostTaxRates(item.taxRates)
                }
                lineItems.add(lineItem)
            }
        }
        return PostCart(lineItems).apply {
            // Derived from the same cart, so it is true only when no line yields any modification.
            withoutModifiers = !hasModifiers()
        }
    }

    /**
     * The inner loop repeats the same check once per unit, so in effect it skips lines whose qty
     * is below 1. The first line with a non-empty modification list returns true.
     */
    fun hasModifiers(): Boolean {
        cartItems.forEach { item ->
            val itemsSplit = 1..item.qty
            itemsSplit.forEach {
                if (CartUtil.getPostModifications(item.modifierGroups).isNotNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds one OrderLine per cart line, not per unit. Each one holds the cart's own FullItem and
     * is tagged with orderId.
     */
    fun getOrderLines(orderId: String): ArrayList<OrderLine> {
        val orderLines = arrayListOf<OrderLine>()
        cartItems.forEach { item ->
            val orderLine = OrderLine(fullItem = item).apply { orderUuid = orderId }
            orderLines.add(orderLine)
        }
        return orderLines
    }

    fun itemSubtotal(fullItem: FullItem?): Long =
        fullItem?.let { getItemSubtotal(fullItem) } ?: 0

    /**
     * Persisting the empty list also clears the stored cart.
     */
    fun clear() {
        cartItems.clear()
        notifyCartChange(cartItems)
    }

    /**
     * Replaces the list instead of merging, so lines added before init are dropped. The loaded
     * list is then written back and broadcast.
     */
    fun init() {
        val list = PrefUtil.getCart(context)
        list.forEach { item ->
        }
        cartItems = list
        notifyCartChange(list)
    }

    /**
     * Persists the current list without calling any listener.
     */
    fun saveCart() {
        PrefUtil.putCart(context, cartItems)
    }

    /**
     * onCartChange receives the live list after each persisted change.
     */
    interface CartManagerListener {
        fun onCartChange(cartItems: ArrayList<FullItem>)

        fun cartError(msg: String)

    }
}
