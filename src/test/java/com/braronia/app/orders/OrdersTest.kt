/*
 * Places a card order through the core managers, then finds it again in the order history and
 * guest orders screens of the BottomNavActivity shell. placeOrder picks the store, sets the cart
 * and checkout state directly, then starts CheckoutActivity and hands it a card so it posts the
 * order to the StubBackend, and returns the recorded id. Each test matches that id in a list row
 * and opens the order's detail or receipt. stop logs the customer out before stopping the backend.
 */
package com.braronia.app.orders

import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.base.SharedViewModel
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.main.BottomNavActivity
import com.braronia.app.tap
import com.braronia.app.user.AccountDriver
import com.braronia.core.PayMethod
import com.braronia.core.card.CloverCard
import com.braronia.core.card.PostCloverCard
import com.braronia.core.cart.CartManager
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.models.User
import com.braronia.stubs.backend.StubBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Orders placed through checkout, then found again in the order history and the guest orders. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = AppDriver.startBackend()
    }

    @After
    fun stop() {
        AccountDriver.startLoggedOut()
        AppDriver.stopBackend(backend)
    }

    /**
     * A large Margherita with one topping, picked up and paid by card with a $3.00 tip: the cart
     * and checkout state are set through the core managers, then the card is handed to
     * CheckoutActivity, which posts the order to the stand-in and keeps it locally.
     */
    private fun placeOrder(main: BottomNavActivity): String {
        val app = main.application
        AppDriver.pickStore(main, "Alfreda's Downtown")
        val pizza = runBlocking { StoreRepository(app, "soo_alfredas_db").getFullItem("it-margherita") }.data!!
        pizza.qty = 1
        // The last modifier of every group gets qty 1, so each group adds one choice. The detail
        // sheet later lists these as Large 14" and Fresh basil.
        pizza.modifierGroups!!.forEach { it.modifiers!!.last().qty = 1 }
        CartManager.getInstance(app).addItemToCart(pizza, pizza.modifierGroups)
        val checkout = CheckoutManager.getInstance(app)
        // The order types on the shared CheckoutManager are filled from the shell, so the order
        // type can't be set until they arrive.
        AppDriver.idleUntil("the shell to hand checkout its settings") { checkout.getOrderTypes() != null }
        // The first order type that is not delivery is chosen.
        checkout.setOrderType(checkout.getOrderTypes()!!.first { !it.isDelivery }, false)
        checkout.setPayMethod(checkout.getPayMethods().first { it.cardType == PayMethod.CardType.clover })
        runBlocking {
            // isUserDataValid is a suspend function, so it is called inside runBlocking.
            checkout.isUserDataValid(User().apply { name = "Ada Guest"; email = "ada@example.com"; phone = "+12175550123" }, null)
        }
        // The tip is in cents: 300 is the $3.00 that the detail sheet's Tip row shows.
        checkout.setTip(300)

        val checkoutActivity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        // Once the card is set on the activity's SharedViewModel, waitForOrder waits for the order
        // to be posted.
        ViewModelProvider(checkoutActivity)[SharedViewModel::class.java].setCloverCard(PostCloverCard().apply {
            card = CloverCard().apply { number = "4111111111111111"; expMonth = "12"; expYear = "2030"; cvv = "123"; zip = "62701" }
        })
        AppDriver.waitForOrder(checkoutActivity)
        // The newest recorded order is taken to be this one.
        return backend.orders().last().get("id").asString
    }

    @Test
    fun orderHistoryListsThePlacedOrderWithItsDetailReceiptAndReorder() {
        val main = AppDriver.launchMain()
        val orderId = placeOrder(main)
        val navController = AppDriver.navController(main)

        // Logged in, the profile's Order history opens the list.
        AccountDriver.logIn(main, "demo@example.com", "demo1234")
        AccountDriver.openAccount(main)
        AccountDriver.click(main, R.id.btnOrders)
        AppDriver.idleUntil("the order to be listed") { orderId in AppDriver.texts(main) }
        val row = main.findViewById<RecyclerView>(R.id.recyclerOrders).getChildAt(0)
        // Date, id, total and status.
        assertEquals(listOf("Order", orderId, "Paid", "$20.06"), AppDriver.texts(row).filterIndexed { i, _ -> i != 3 })

        row.tap()
        // The detail opens as a sheet, and its texts are polled until the item name appears.
        AppDriver.idleUntil("the order's detail") { "Margherita" in AppDriver.texts(AppDriver.shownSheet(main).window!!.decorView) }
        assertTrue(AppDriver.texts(AppDriver.shownSheet(main).window!!.decorView).containsAll(listOf("Margherita", "Large 14\"", "Fresh basil",
            "Subtotal", "$17.99", "Tax", "$1.57", "Service fee", "$0.50", "Tip", "$3.00", "Total", "$20.06")))

        AppDriver.shownSheet(main).findViewById<TextView>(R.id.btnReceipt).tap()
        AppDriver.idleUntil("the receipt") { navController.currentDestination?.id == R.id.webViewFragment }
        assertEquals("https://www.clover.com/r/$orderId", shadowOf(AppDriver.shownSheet(main).findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Popping the receipt goes back to the order detail, which the wait below confirms.
        navController.popBackStack()

        // A cola in the cart: the re-order asks, and "clear" leaves only the order's items.
        val cart = CartManager.getInstance(main.application)
        // The cart is emptied and given one cola, so the re-order meets a non-empty cart and asks
        // what to do with it.
        cart.clear()
        cart.addItemToCart(runBlocking { StoreRepository(main.application, "soo_alfredas_db").getFullItem("it-cola") }.data!!.apply { qty = 1 }, null)
        AppDriver.idleUntil("the order's detail again") { navController.currentDestination?.id == R.id.orderDetailFragment }
        AppDriver.shownSheet(main).findViewById<TextView>(R.id.btnReorder).tap()
        // The dialog's second button is the clear choice, after which the cart holds only the
        // Margherita with its two modifiers.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnSecond).tap()
        AppDriver.idleUntil("the re-ordered items in the cart") { cart.getItems().map { it.name } == listOf("Margherita") }
        assertEquals(listOf("Large 14\"", "Fresh basil"), cart.getItems().single().modifierGroups!!.flatMap { it.modifiers!!.map { m -> m.name } })
    }

    @Test
    fun guestOrdersListThePlacedOrderAndOpenItsReceipt() {
        val main = AppDriver.launchMain()
        val orderId = placeOrder(main)
        val navController = AppDriver.navController(main)

        // Setting the selected item navigates the way a tap would, without touching the view.
        main.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.nav_guest_orders
        AppDriver.idleUntil("the guest order to be listed") { orderId in AppDriver.texts(main) }
        val row = main.findViewById<RecyclerView>(R.id.recyclerOrders).getChildAt(0)
        // Only the id and the dollar amount from the row are compared, and any other texts are
        // filtered out.
        assertEquals(listOf(orderId, "$20.06"), AppDriver.texts(row).filter { it == orderId || it.startsWith("$") })

        row.tap()
        // Unlike a row in the order history, a guest order row opens the receipt directly.
        AppDriver.idleUntil("the receipt") { navController.currentDestination?.id == R.id.webViewFragment }
        assertEquals("https://www.clover.com/r/$orderId", shadowOf(AppDriver.shownSheet(main).findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
