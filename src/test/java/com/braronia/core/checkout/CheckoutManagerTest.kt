/*
 * Checks CheckoutManager on top of the cart against checkout settings parsed from SETTINGS: order
 * type limits, coupons, the delivery zone and its fee, the service fee, tips, and the order built
 * for posting. Before each test the checkout state is cleared, the settings are loaded, the main
 * looper is run and pickup is chosen, so the items a test adds decide every amount. Amounts are in
 * cents, while settings values such as the minAmount of 15 are whole currency units, as the traces
 * below show.
 */
package com.braronia.core.checkout

import android.os.Looper
import com.braronia.core.PayMethod
import com.braronia.core.cart.CartManager
import com.braronia.core.cart.CartManagerTest.Companion.SALES_TAX
import com.braronia.core.cart.CartManagerTest.Companion.item
import com.braronia.core.cart.CartManagerTest.Companion.pizza
import com.braronia.core.cart.CartManagerTest.Companion.selection
import com.braronia.core.checkout.ordertype.OrderTypeResult
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.retrofit.RetrofitClient
import com.braronia.core.data.serverData.Coupon
import com.braronia.core.data.serverData.OrderType
import com.braronia.core.data.serverData.ServicesFee
import com.braronia.core.models.Address
import com.braronia.core.models.CheckoutSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.braronia.core.SooCoreApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = SooCoreApp::class)
class CheckoutManagerTest {

    private lateinit var checkout: CheckoutManager
    private lateinit var cart: CartManager
    private lateinit var settings: CheckoutSettings

    @Before
    fun freshCheckout() {
        val app = RuntimeEnvironment.getApplication()
        cart = CartManager.getInstance(app)
        checkout = CheckoutManager.getInstance(app)
        checkout.clear()
        checkout.clearMethod()
        settings = RetrofitClient.gson.fromJson(SETTINGS, CheckoutSettings::class.java)
        checkout.setSettings(CoroutineScope(Dispatchers.Unconfined), settings)
        // Running the main looper lets any work setSettings posted there finish before the order
        // types are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Every test starts on pickup, whose minimum and maximum are both 0.
        assertTrue(checkout.setOrderType(orderType("ot-pickup"), false) is OrderTypeResult.Success)
    }

    /**
     * single fails unless exactly one order type has the uuid; the !! assumes the settings above
     * are loaded.
     */
    private fun orderType(uuid: String): OrderType = checkout.getOrderTypes()!!.single { it.uuid == uuid }

    private fun cola(qty: Int) = item("""{"uuid":"it-cola","name":"Cola","price":"250","qty":$qty,"tax_rates":[$SALES_TAX,
        {"uuid":"tx-drinks","name":"Beverage tax","rate":"100000"}]}""")

    private fun address(lat: String, lng: String) = Address().apply { this.lat = lat; this.lng = lng }

    @Test
    fun orderTypeNeedsTheSubtotalBetweenItsMinimumAndMaximum() {
        cart.addItemToCart(cola(1), null)
        // One cola is 2.50, below delivery's 15.00 minimum, so the type is refused and the
        // checkout stays on pickup.
        assertTrue(checkout.setOrderType(orderType("ot-delivery"), false) is OrderTypeResult.MinNotMet)
        assertEquals(false, checkout.isDelivery())

        cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 0))
        // A large pizza brings the subtotal to 250 + 1699 = 1949, between 15.00 and 100.00.
        assertTrue(checkout.setOrderType(orderType("ot-delivery"), false) is OrderTypeResult.Success)
        assertEquals(true, checkout.isDelivery())

        repeat(5) { cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 0)) }
        // Five more large pizzas add 5 × 1699 = 8495, so 10444 passes the 100.00 maximum.
        assertTrue(checkout.setOrderType(orderType("ot-delivery"), false) is OrderTypeResult.MaxReached)
    }

    @Test
    fun couponsTakeAnAmountOrAPercentOnceTheirMinimumIsMet() {
        cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 0))
        val save5 = coupon("""{"code":"SAVE5","type":"amount","value":"5","minAmount":"20"}""")
        // SAVE5 needs 20.00 and the subtotal is 1699, so it is refused and no coupon value counts.
        assertTrue(checkout.applyCoupon(save5) is Result.Error)
        assertEquals(0, checkout.getCouponValue())

        cart.addItemToCart(cola(2), null)
        assertTrue(checkout.applyCoupon(save5) is Result.Success)
        // Two colas lift the subtotal to 2199; the coupon's value of 5 becomes 500 cents.
        assertEquals(500, checkout.getCouponValue())

        checkout.applyCoupon(coupon("""{"code":"TENOFF","type":"percentage","value":"10","minAmount":"0"}"""))
        // The percent coupon replaces SAVE5: 10% of 2199 is 219.9, rounded to 220.
        assertEquals(220, checkout.getCouponValue())
        // 2199 + tax 179 (on the discounted share) + service fee 50 - coupon 220
        assertEquals(2208, checkout.getTotal())
    }

    @Test
    fun deliveryFeeFollowsTheZoneAndServiceFeeAndTipAreAdded() {
        cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 0))
        cart.addItemToCart(cola(2), null)
        assertTrue(checkout.setOrderType(orderType("ot-delivery"), false) is OrderTypeResult.Success)

        val outside = runBlocking { checkout.validateAddress(address("40.5", "-89.0")) }
        // The point 40.5, -89.0 lies well outside the Near area's 5000 m circle, so validation
        // fails.
        assertTrue(outside is Result.ErrorInt)
        val inside = runBlocking { checkout.validateAddress(address("39.80", "-89.64")) }
        assertTrue(inside is Result.Success)
        // Inside the circle, the area's fee of 2.50 applies.
        assertEquals(250, checkout.getDeliveryFee())

        // Free after 60.00: the fee never passes what is left to reach it.
        cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 0))
        cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 0))
        cart.addItemToCart(cola(1), null)
        assertEquals(5847, checkout.getSubtotal())
        // Two more large pizzas and a cola reach 2199 + 3398 + 250 = 5847; 6000 - 5847 leaves 153,
        // below the 250 fee, so 153 is charged.
        assertEquals(153, checkout.getDeliveryFee())

        // The settings' service fee is a fixed 0.50, or 50 cents.
        assertEquals(50L, checkout.getServiceFee()?.calculatedValue)
        settings.servicesFee = ServicesFee("Service fee", "3", ServicesFee.Type.percent.name)
        // As 3 percent the fee is 3% of 5847 = 175.41, kept as 175.
        assertEquals(175L, checkout.getServiceFee()?.calculatedValue)

        checkout.setTip(300)
        assertEquals(300, checkout.getTip())
        assertEquals(checkout.getTotal() + 300, checkout.getTotalWithTip())
        // Tips go with card payments only.
        checkout.setPayMethod(PayMethod().apply { key = "cash_delivery" })
        // With a cash payment method the tip reads 0, although 300 was set.
        assertEquals(0, checkout.getTip())
    }

    @Test
    fun aPostedOrderIsBuiltAgainOnceItsTotalChanges() {
        cart.addItemToCart(pizza(), selection(size = "md-large", toppings = 0))
        checkout.setPayMethod(checkout.getPayMethods().single { it.key == "cash_pickup" })
        // cash_pickup is one of the methods SETTINGS marks "on".
        val posted = (checkout.getPostOrder() as Result.Success).data!!
        checkout.orderId = "o-posted"
        // Once the order has an id and the total is unchanged, the same built order comes back.
        assertTrue((checkout.getPostOrder() as Result.Success).data === posted)

        checkout.applyCoupon(coupon("""{"code":"TENOFF","type":"percentage","value":"10","minAmount":"0"}"""))
        val retried = (checkout.getPostOrder() as Result.Success).data!!
        // The coupon changes the total, so a new order is built that carries the new total and the
        // coupon code.
        assertEquals(checkout.getTotal(), retried.amount)
        assertEquals("TENOFF", retried.postCoupon?.code)
    }

    companion object {
        fun coupon(json: String): Coupon = RetrofitClient.gson.fromJson(json, Coupon::class.java)

        const val SETTINGS = """{"uuid":1,"use_coupons":true,"store_is_open":true,
            "payment_methods":{"standard_form":"on","cash_pickup":"on","cash_delivery":"on","clover_form":"off"},
            "order_types":[
              {"uuid":"ot-pickup","name":"Pickup","is_delivery":false,"use_coupons":true,"minAmount":0,"maxAmount":0,"available":true},
              {"uuid":"ot-delivery","name":"Delivery","is_delivery":true,"use_coupons":true,"minAmount":15,"maxAmount":100,"available":true}],
            "services_fees":{"name":"Service fee","amount":"0.50","type":"amount"},
            "tips":{"accept_tips":true,"values":["10","15"]},
            "delivery_areas":{"merchant_lat":39.8017,"merchant_lng":-89.6436,"other_zones":"0","free_after":"60","fixed_fees":"0",
              "areas":[{"id":1,"name":"Near","minAmount":"10.00","fee":"2.50","type":"circle","feeType":"value",
                        "center":{"lat":39.8017,"lng":-89.6436},"radius":5000.0}]}}"""
    }
}
