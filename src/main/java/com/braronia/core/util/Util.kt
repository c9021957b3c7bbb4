/*
 * Formats and totals prices held as whole minor units (value × 100) in strings and longs, builds
 * display names and initials, and merges repeated modifiers. getOrderSubTotal sums getItemTotal
 * over every order line, and the getStringValue overloads turn such a total into a two-decimal,
 * locale-grouped string. groupSimilarModifiers returns the same Modifier objects it receives, with
 * their qty fields overwritten.
 */
package com.braronia.core.util

import android.text.TextUtils
import com.braronia.core.models.Category
import com.braronia.core.models.Item
import com.braronia.core.models.Modifier
import com.braronia.core.models.OrderLine
import java.math.BigDecimal
import java.util.Locale
import java.util.UUID
import timber.log.Timber

object Util{
    /**
     * Removes the dashes to leave a UUID's 32 hex digits, keeps the first 13 and upper-cases them.
     */
    fun randomUuid() = UUID.randomUUID().toString().replace("-", "")
        .substring(0, 13).toUpperCase()

    private fun getStringValue(longValue: Long?): String {
        // Divides minor units by 100 and rounds half-up to two places: 123456 becomes 1234.56,
        // shown as "1,234.56" in a locale that groups with commas. A null argument throws
        // NullPointerException at the !! operator.
        val value = BigDecimal.valueOf(longValue!!).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        return String.format(Locale.getDefault(), "%,.2f", value)
    }
    fun getStringValue(stringValue: String): String {
        val value: Double = try {
            // Text that isn't a number is logged and shown as 0.00 in the locale's format.
            BigDecimal(stringValue).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            0.0
        }
        return String.format(Locale.getDefault(), "%,.2f", value)
    }
    /**
     * Modifier prices are added once per unit: quantity 2, price 500 and modifiers priced 100 and
     * 50 give 2 × (500 + 150) = 1300. A null modifier price counts as 0, and with includeOptions
     * false only quantity × price is returned.
     */
    fun getItemTotal(orderLine: OrderLine, includeOptions: Boolean = true): Long {

        var optionsTotal: Long = 0
        val modifiers = orderLine.modifiers
        if (includeOptions && modifiers != null) {
            for (op in modifiers) {
                optionsTotal += (op.price ?: "0").toLong()
            }
        }
        // A missing quantity or price counts as 0.
        val qty = orderLine?.quantity?.toInt()?.toLong() ?: 0
        val itemPrice = orderLine?.price?.toLong() ?: 0
        return qty * (itemPrice + optionsTotal)
    }

    fun getOrderSubTotal(orderLines:  List<OrderLine>?): Long {

        var subTotal: Long = 0

        try {
            orderLines?.let {
                // A line that throws stops the loop, and the exception reaches the caller, so a
                // partial sum is never returned as the subtotal.
                for (oi in it) subTotal += getItemTotal(oi)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        return subTotal
    }

    fun getPrice(item: Item): Long {
        // A null price counts as 0; non-numeric text throws NumberFormatException from toLong.
        return (item.price ?: "0").toLong()
    }

    fun getSimpleName(name: String?): String?{
        val tempName = name?.split(" ")?.filter { it.isNotEmpty() }
        // Takes the first letter of each of the first two space-separated words. A null name gives
        // null, and an empty or blank one gives "".
        var chars: String? = tempName?.getOrNull(0)?.substring(0, 1) ?: name?.let { "" }
        // A single word yields one letter: "red fox" gives "rf", "red" gives "r".
        if ((tempName?.size ?: 0) > 1) chars += tempName?.get(1)?.substring(0, 1)
        return chars
    }
    /**
     * Joins name and alternateName with a space when both are non-empty, uses whichever is present
     * otherwise, and falls back to "No name". TextUtils.isEmpty treats null and "" alike, while
     * blank text counts as present.
     */
    fun getFullName(category: Category?): String {
        if (category == null) return "No name"
        var fullName: String? = null
        if (!TextUtils.isEmpty(category.name)) fullName = category.name
        if (!TextUtils.isEmpty(category.alternateName))
            fullName = (if (!TextUtils.isEmpty(fullName)) "$fullName " else "") + category.alternateName
        return fullName ?: "No name"
    }
    /**
     * Same joining rule as the Category overload, applied to an Item.
     */
    fun getFullName(item: Item?): String {
        if (item == null) return "No name"
        var fullName: String? = null
        if (!TextUtils.isEmpty(item.name)) fullName = item.name
        if (!TextUtils.isEmpty(item.alternateName))
            fullName = (if (!TextUtils.isEmpty(fullName)) "$fullName " else "") + item.alternateName
        return fullName ?: "No name"
    }
    /**
     * Null gives 0; text that isn't an Int also gives 0 and is logged.
     */
    fun stringToInt(value: String?): Int{
        var num = 0
        try{
            value?.let {
                num = it.toInt()
            }
        }catch (ex: Exception){
            Timber.e(ex)
        }
        return num
    }

    /**
     * Counts repeats by uuid while keeping first-appearance order: uuids A, B, A give [A with qty
     * 2, B with qty 1]. The first occurrence of each uuid is the object kept and incremented, and
     * a newly added one has its qty reset to 1.
     */
    fun groupSimilarModifiers(modifiers: ArrayList<Modifier>): List<Modifier>{
        val rmodifiers: MutableList<Modifier> = java.util.ArrayList()
        for(modifier in modifiers){
            // only a single existing match with the same uuid is merged
            var rmodifier: Modifier? = null
            var i = 0
            for(r in rmodifiers){
                if(r.uuid == modifier.uuid){
                    if(i++ != 0) {
                        rmodifier = null
                        break
                    }
                    rmodifier = r
                }
            }

            if (rmodifier != null)
                rmodifier.qty = rmodifier.qty + 1
            else{
                modifier.qty = 1
                rmodifiers.add(modifier)
            }
        }
        return rmodifiers
    }

    const val NO_LIMIT = -1


}
