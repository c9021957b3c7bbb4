/*
 * Drives the app from a filled cart into checkout against a stub backend that each test starts and
 * stops. CheckoutDriver picks the store location, adds items through the item screen and presses
 * checkout. Each test then checks what the store's hours or the order type's limits let through. A
 * system property set in a test gives the backend its current time, and teardown clears it.
 * Intents the activities start are read from Robolectric's shadows and built into activities, to
 * check which screen the app lands on.
 */
package com.braronia.app.checkout

import android.view.View
import androidx.navigation.Navigation
import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.checkout.CheckoutDriver.click
import com.braronia.app.checkout.CheckoutDriver.dialog
import com.braronia.app.checkout.CheckoutDriver.dialogTexts
import com.braronia.app.checkout.CheckoutDriver.rows
import com.braronia.app.checkout.CheckoutDriver.select
import com.braronia.app.checkout.CheckoutDriver.string
import com.braronia.app.checkout.CheckoutDriver.tapRow
import com.braronia.app.checkout.infos.InfosFragment
import com.braronia.app.main.SideNavActivity
import com.braronia.app.tap
import com.braronia.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 1, 2 and 9: from the cart into checkout, its order type and payment step, and back to the shop. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class CheckoutGateTest {

    /**
     * Assigned in start before each test and stopped in stop, so no test sees another's orders or
     * settings.
     */
    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = AppDriver.startBackend()
    }

    @After
    fun stop() {
        // Cleared before the backend stops so a time set by one test never reaches the next;
        // clearing a property that was never set does nothing.
        System.clearProperty("braronia.stub.now")
        AppDriver.stopBackend(backend)
    }

    @Test
    fun anOpenStoreOpensCheckoutAndAClosedOneSaysSoAndOffersLater() {
        // The default downtown location with one item: the store is open and checkout starts on
        // its order-type step.
        val (_, checkout) = CheckoutDriver.openCheckout("it-greek")
        assertEquals(R.id.orderTypeFragment, Navigation.findNavController(checkout, R.id.checkout_nav_host_fragment).currentDestination?.id)

        // Harbor on a Monday: closed all day, but it takes orders for later.
        System.setProperty("braronia.stub.now", "2026-12-14T15:00:00Z")
        // Set up after the time is set; mainWithCart clears the cart left by the first half, so
        // only this item is in it.
        val main = CheckoutDriver.mainWithCart("harbor", "it-greek")
        // A closed store starts no activity: pressCheckout stops waiting once a dialog shows and
        // returns null.
        assertEquals(null, CheckoutDriver.pressCheckout(main))
        println("Closed store dialog: ${dialogTexts()}")
        // The dialog names the next opening time, which follows from the time set above.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Closed now, we open tomorrow at 11:00"))
        // OK on the closed-store dialog accepts ordering for later, and only then does the shell
        // start CheckoutActivity.
        dialog()!!.findViewById<View>(R.id.btnOk).tap()
        AppDriver.idleUntil { true }
        assertEquals(CheckoutActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun orderTypesCheckTheirMinimumAndPaymentMethodsFollowTheSettings() {
        // Checkout opens on the order types only after openCheckout has seen them listed.
        val (_, checkout) = CheckoutDriver.openCheckout("it-greek")
        select(checkout, R.id.recyclerOrderType, "Pickup")
        val pickupMethods = rows(checkout, R.id.recyclerPayMethod).flatMap { AppDriver.texts(it) }
        println("Pickup pay methods: $pickupMethods")
        // The whole ordered list of row texts is compared, so a missing, extra or reordered method
        // fails.
        assertEquals(listOf(string(R.string.pay_credit_card), string(R.string.pay_credit_card_clover), string(R.string.pay_at_location)), pickupMethods)

        // Delivery starts at $15: the $9.50 cart is refused with a way back to the shop.
        tapRow(checkout, R.id.recyclerOrderType, "Delivery")
        // Tapping Delivery does not select it: the cart is below its minimum, so a dialog shows
        // instead.
        AppDriver.idleUntil("the minimum's dialog") { dialogTexts().isNotEmpty() }
        println("Delivery dialog: ${dialogTexts()}")
        assertTrue(dialogTexts().contains(string(R.string.error_min_order_type_not_met, "$15.00")))
        // The refused type leaves the earlier Pickup selection in place.
        assertTrue(CheckoutDriver.checked(checkout, R.id.recyclerOrderType, "Pickup"))
        dialog()!!.findViewById<View>(R.id.btnOk).tap()
        AppDriver.idleUntil { true }
        // OK leads back to the shop: checkout starts SideNavActivity, which is built from that
        // intent to see it open on home.
        val shop = shadowOf(checkout).nextStartedActivity
        assertEquals(SideNavActivity::class.java.name, shop?.component?.className)
        val shell = Robolectric.buildActivity(SideNavActivity::class.java, shop).setup().get()
        assertEquals(R.id.nav_home, Navigation.findNavController(shell, R.id.side_nav_host_fragment).currentDestination?.id)

        // Checkout stays usable after the detour: with Pickup kept, a pay method and Next reach
        // the infos step.
        select(checkout, R.id.recyclerPayMethod, string(R.string.pay_at_location))
        click(checkout, R.id.btnNext)
        CheckoutDriver.waitFor(checkout, InfosFragment::class.java)
    }

    @Test
    fun updateCartFromTheOrderTypeStepOpensTheShellOnTheCart() {
        // 22 x $9.50 = $209, past delivery's $200 maximum.
        val (_, checkout) = CheckoutDriver.openCheckout("it-greek*22")
        tapRow(checkout, R.id.recyclerOrderType, "Delivery")
        AppDriver.idleUntil("the maximum's dialog") { dialogTexts().isNotEmpty() }
        // Over the maximum, the dialog names the limit and offers Update cart instead of a way
        // back to the shop.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(string(R.string.error_max_order_type_reached, "$200.00")))
        assertTrue(dialogTexts().contains(string(R.string.update_cart)))
        dialog()!!.findViewById<View>(R.id.btnOk).tap()
        AppDriver.idleUntil { true }
        // The started shell opens on the cart rather than on home.
        val shell = Robolectric.buildActivity(SideNavActivity::class.java, shadowOf(checkout).nextStartedActivity).setup().get()
        assertEquals(R.id.cartFragment, Navigation.findNavController(shell, R.id.side_nav_host_fragment).currentDestination?.id)
    }
}
