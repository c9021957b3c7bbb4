/*
 * Converts and formats money amounts, which are held as Long cents in USD. Formatting divides the
 * cents by ten to the power of the currency's default fraction digits and passes the result to a
 * locale currency formatter. The parsing helpers turn strings into Long or Double and fall back to
 * zero. doubleToLong and longToDouble move between dollars and cents with BigDecimal. Further
 * helpers compute a percentage of a subtotal and derive an order's subtotal from its totals.
 */
package com.braronia.core.util

import com.braronia.core.models.Order
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.max
import kotlin.math.pow
import timber.log.Timber

object MoneyUtils {
    //sAmount - in cents, String needs to be parsed as long
    private val ONE_HUNDRED = BigDecimal(100)
    /**
     * Both branches return USD, so the currency is always USD.
     */
    val currency:Currency
        get() {
            return try{
                Currency.getInstance("USD")
            }catch(ex: java.lang.Exception){
                Currency.getInstance("USD")

            }

        }

    val currencySymbol:String
        get() = currency.symbol

    /**
     * Format amount in cents depending on current currency
     * @param amount
     * @return
     */
    fun getFormatAmount(amount: Long?): String {
        return longToAmountString(currency, amount)
    }

    fun getFormatAmount(amount: Double?): String {
        val longAmount = doubleToLong(amount)
        return longToAmountString(currency, longAmount)
    }

    /**
     * return currency VALUES STRING  in string format
     * @param amt
     * @return
     */
    fun longToString(amt: Long?): String {
        // Uses the default locale's currency layout with an empty symbol, so 1234 cents prints as
        // 12.34 with the locale's separators; null prints as zero.
        val nf = NumberFormat.getCurrencyInstance() as DecimalFormat
        nf.currency = currency

        val dfs = nf.decimalFormatSymbols
        dfs.currencySymbol = ""
        nf.decimalFormatSymbols = dfs
        return nf.format((amt?:0L) / 10.0.pow(nf.currency?.defaultFractionDigits?:0))
    }

    /**
     *
     * @param sAmount
     * @return
     */
    fun getFormatAmount(sAmount: String?): String? {
        var result: String? = sAmount
        try {
            // stringToLong already turns null or unparsable text into 0, so "abc" formats as a
            // zero amount; the original string comes back only if formatting itself throws.
            result = getFormatAmount(stringToLong(sAmount))
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        return result
    }


    /**
     * Return in double
     * @param l
     * @return
     */
    fun longToDouble(l: Long): Double {
        // Dividing by 100 always terminates, so no rounding mode is needed: 1234 becomes 12.34.
        return BigDecimal(l).divide(ONE_HUNDRED).setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    /**
     *
     * @param d
     * @return
     */
    fun doubleToLong(d: Double?): Long {
        // setScale rounds away binary error before toLong truncates. 12.34 is stored as 12.3399…,
        // times 100 gives 1233.99…, which rounds to 1234.00 and then 1234. Digits past the cent
        // are dropped, so 1.999 gives 199.
        return BigDecimal(d ?: 0.0).multiply(ONE_HUNDRED).setScale(2, RoundingMode.HALF_UP).toLong()
    }


    /**
     *
     * @param sAmount
     * @param qty - if <1 => qty=1
     * @return
     */
    fun getFormatAmount(sAmount: String?, qty: Int): String? {
        var result: String? = sAmount
        try {
            // A quantity below 1 counts as 1: "250" with qty 3 formats 750 cents, and with qty 0
            // it formats 250.
            result = getFormatAmount(stringToLong(sAmount) * max(1, qty))
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        return result
    }

    fun stringToLong(value: String?): Long {
        var res: Long = 0
        value?.let {
            try {

                // Decimal text such as "12.5" fails toLong and yields 0.
                res = it.toLong()
            } catch (ex: Exception) {
                Timber.e(ex)

            }
        }
        return res
    }

    fun stringToDouble(value: String?): Double {
        var res = 0.0
        value?.let {
            try {
                res = it.toDouble()
            } catch (ignored: Exception) {
            }
        }

        return res
    }

    fun stringDoubleToLong(s: String?): Long {
        // "12.34" becomes 1234 cents; unparsable text becomes 0.
        return doubleToLong(stringToDouble(s))

    }

    /**
     *
     * @param currency
     * @param amt
     * @return
     */
    private fun longToAmountString(currency: Currency?, amt: Long?): String {
        val format = NumberFormat.getCurrencyInstance()
        if (currency != null) format.currency = currency

        // For USD the divisor is 100, so 1234 formats as $12.34 in a US locale.
        return format.format((amt ?: 0L) / 10.0.pow(format.currency.defaultFractionDigits))
    }

    /**
     * return percent from subtotal
     * #percent - 1%/100
     * #subtotal - in cents
     * @param percent
     * @param subtotal
     * @return
     */
    fun percentValue(percent:Long,subtotal:Long):Long{
        // percent is in hundredths of a percent, so 825 means 8.25%. 825 × 1999 = 1,649,175, and
        // divided by 10000 that is 164.9175, which rounds half up to 165 cents. The product is
        // computed as a Long first, so it must fit in the Long range.
        return BigDecimal(percent*subtotal).divide(
            BigDecimal(10000),
            RoundingMode.HALF_UP
        ).toLong()
    }

    fun getSubtotal(order:Order):Double?{
        // A null amount makes the result null, and each null fee counts as 0. Delivery is
        // subtracted and then added back, so amount 20, tax 2, delivery 3 and fee 1 give 17.
        var sub = order.amount?.let{amount->
            amount - (order.taxAmount?.toDouble()?:0.0)
        }

        sub = sub?.let{sub2->
            sub2 - (order.deliveryAmount?.toDouble()?:0.0)
        }
        sub = sub?.let{sub2->
            sub2 - (order.serviceFee?.toDouble()?:0.0)
        }
        sub = sub?.let{sub2->
            sub2 + (order.deliveryAmount?.toDouble()?:0.0)
        }


        return sub
    }

}
