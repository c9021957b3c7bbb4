/*
 * Checks CartManager's rules on a cart emptied before each test: modifier group limits, merging of
 * identical lines, stock caps and tax totals. Items and modifier selections are parsed from JSON
 * with the app's Gson, and the companion's pizza, selection, item and SALES_TAX are reused by
 * CheckoutManagerTest. Prices are in cents, and a rate string of 875000 gives 8.75%, as the sums
 * below bear out.
 */
package com.braronia.core.cart

import com.braronia.core.data.fetch.Result
import com.braronia.core.data.retrofit.RetrofitClient
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.FullModifierGroup
import com.braronia.core.SooCoreApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SooCoreApp::class)
class CartManagerTest {

    private lateinit var cart: CartManager

    @Before
    fun emptyCart() {
        cart = CartManager.getInstance(RuntimeEnvironment.getApplication())
        // Each test starts from an empty cart, so the counts and sums below cover only the lines
        // it adds.
        cart.clear()
    }

    @Test
    fun addWithModifiersChecksTheGroupLimitsAndMergesIdenticalLines() {
        // Size: exactly one; toppings: at most two.
        assertTrue(cart.addItemToCart(pizza(), arrayListOf()) is Result.Error)
        // An empty selection misses the one required size, and three mushrooms pass the toppings
        // limit of two; both adds fail and leave the cart empty.
        assertTrue(cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 3)) is Result.Error)
        assertTrue(cart.cartEmpty())

        assertTrue(cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 1)) is Result.Success)
        assertTrue(cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 1)) is Result.Success)
        // The two identical adds merge into one line of quantity 2, so there is one line while
        // cartSize counts 2.
        assertEquals(1, cart.getItems().size)
        assertEquals(2, cart.cartSize)

        // Another size is another line.
        assertTrue(cart.addItemToCart(pizza(), selection(size = "md-small", toppings = 0)) is Result.Success)
        assertEquals(2, cart.getItems().size)
        // (1299 + 400 + 150) x 2 + 1299
        assertEquals(4997, cart.getSubtotal())
    }

    @Test
    fun stockLimitsTheQuantity() {
        val lemonade = item("""{"uuid":"it-lemonade","name":"Lemonade","price":"350","stockCount":"2","qty":1}""")
        cart.addItemToCart(lemonade, null)
        assertFalse(cart.maxReached("it-lemonade"))
        // Stock is 2: raising the only line, at index 0, from 1 to 2 reaches it.
        cart.increaseQty(0)
        assertTrue(cart.maxReached("it-lemonade"))
    }

    @Test
    fun totalsAddEachTaxOnceOverTheLinesItCovers() {
        cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 0))
        cart.addItemToCart(item("""{"uuid":"it-cola","name":"Cola","price":"250","qty":2,
            "tax_rates":[$SALES_TAX,{"uuid":"tx-drinks","name":"Beverage tax","rate":"100000"}]}"""), null)
        // A large pizza is 1299 + 400 = 1699; two colas at 250 add 500, so 1699 + 500 = 2199.
        assertEquals(2199, cart.getSubtotal())
        // 8.75% of 2199 = 192.41, 1% of 500 = 5
        assertEquals(197, cart.getOrderTaxesV2(0, 0, 0))
        // With no coupon, delivery or tip, the total is the subtotal plus taxes: 2199 + 197.
        assertEquals(2396, cart.total)
        // A 9.99 coupon leaves 1200/2199 of each taxed subtotal: 8.75% of 1200 and 1% of 273.
        assertEquals(108, cart.getOrderTaxesV2(999, 0, 0))
    }

    companion object {
        const val SALES_TAX = """{"uuid":"tx-sales","name":"Sales tax","rate":"875000"}"""

        fun item(json: String): FullItem = RetrofitClient.gson.fromJson(json, FullItem::class.java)

        fun pizza(): FullItem = item("""{"uuid":"it-margherita","name":"Margherita","price":"1299","qty":1,
            "stockCount":"not_tracking_stock","tax_rates":[$SALES_TAX],
            "modifier_groups":[{"uuid":"mg-size","name":"Size","min_required":"1","max_allowd":"1"},
                               {"uuid":"mg-toppings","name":"Toppings","min_required":"0","max_allowd":"2"}]}""")

        /** One size and some mushrooms, as the item screen hands them to the cart. */
        fun selection(size: String, toppings: Int): ArrayList<FullModifierGroup> {
            // Only md-large carries a price; with toppings = 0 the mushroom modifier is still
            // sent, with qty 0.
            val price = if (size == "md-large") 400 else 0
            return RetrofitClient.gson.fromJson("""[
                {"uuid":"mg-size","name":"Size","modifiers":[{"uuid":"$size","price":"$price","qty":1}]},
                {"uuid":"mg-toppings","name":"Toppings","modifiers":[{"uuid":"md-mushrooms","price":"150","qty":$toppings}]}]""",
                Array<FullModifierGroup>::class.java).toCollection(ArrayList())
        }
    }
}
