/*
 * Runs checkout to its last step, places orders against a StubBackend, and checks what the backend
 * records and what the app does afterwards. checkoutTo is the shared path to LastStepFragment for
 * a given payment method. enterCard fills the card form's first four EditText children in order
 * and submits them. The cash test hands the checkout result back to the BottomNavActivity shell to
 * reach the success sheet and the receipt page. The card test checks the result intent and three
 * card routes.
 */
package com.braronia.app.checkout

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.base.WebViewFragment
import com.braronia.app.checkout.CheckoutDriver.click
import com.braronia.app.checkout.CheckoutDriver.string
import com.braronia.app.checkout.CheckoutDriver.top
import com.braronia.app.checkout.CheckoutDriver.waitFor
import com.braronia.app.checkout.cardInfo.CardInfoFragment
import com.braronia.app.checkout.lastStep.LastStepFragment
import com.braronia.app.main.BottomNavActivity
import com.braronia.app.tap
import com.braronia.core.data.repository.OrderRepository
import com.braronia.core.models.OrderWithLines
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.TimeUtil
import com.braronia.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 6 to 8: card entry, placing the order (cash, card or the payment page), the success sheet and its receipt. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class CheckoutOrderTest {

    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = AppDriver.startBackend()
    }

    @After
    fun stop() {
        AppDriver.stopBackend(backend)
    }

    /** Pickup paid by [payMethod], through the infos and last steps to the button that ends them. */
    private fun checkoutTo(payMethod: String): Pair<BottomNavActivity, CheckoutActivity> {
        val (main, checkout) = CheckoutDriver.openCheckout("it-greek*2")
        CheckoutDriver.toInfos(checkout, "Pickup", payMethod)
        CheckoutDriver.fillInfos(checkout, "Ada Guest", "ada@example.com", "+1 217 555 0123")
        click(checkout, R.id.btnNext)
        waitFor(checkout, LastStepFragment::class.java)
        return main to checkout
    }

    private fun enterCard(checkout: CheckoutActivity, number: String) {
        waitFor(checkout, CardInfoFragment::class.java)
        val form = CheckoutDriver.view(checkout, R.id.credit_card_form) as ViewGroup
        // The children are filled by position: number, expiry, CVV, then postal code. A layout
        // that reorders or nests these fields would put the text in the wrong places.
        listOf(number, "12/30", "123", "62701").forEachIndexed { i, text -> (form.getChildAt(i) as EditText).setText(text) }
        click(checkout, R.id.btnNext)
    }

    @Test
    fun aCashOrderIsRecordedAndKeptLocally() {
        val (main, checkout) = checkoutTo(string(R.string.pay_at_location))
        click(checkout, R.id.btnCheckout)
        AppDriver.waitForOrder(checkout)
        val order = backend.orders().last()
        println("Recorded: $order")
        // payment_method sits inside the nested order object. A missing key yields null, which
        // fails the comparison instead of throwing.
        assertEquals("cash", order.getAsJsonObject("order").get("payment_method")?.asString)
        // The local copy is looked up by the id the backend recorded. Its LiveData is observed
        // forever because the test has no lifecycle owner, and it is polled until a row arrives.
        val kept = OrderRepository(checkout.application, "demo_store_db").getLocalLiveOrder(order.get("id").asString)
        var local: OrderWithLines? = null
        kept.observeForever(Observer { local = it })
        AppDriver.idleUntil("the order kept locally") { local != null }

        // Job 7 and 8: back on the shell, the cart shows the success sheet, whose receipt opens the web view.
        val result = shadowOf(checkout).resultIntent
        // The shell goes through restart and resume around receiveResult, so it gets the
        // checkout's result code and intent the way a returning activity does.
        val shell = AppDriver.shells.getValue(main)
        shell.restart()
        shadowOf(main).receiveResult(CheckoutActivity.newIntent(main), shadowOf(checkout).resultCode, result)
        shell.resume()
        // The success sheet is a navigation destination, so the nav controller's current
        // destination shows when it has arrived.
        AppDriver.idleUntil("the success sheet") { AppDriver.navController(main).currentDestination?.id == R.id.successOrderFragment }
        val sheet = AppDriver.shownSheet(main).window!!.decorView
        println("Success sheet: ${AppDriver.texts(sheet)}")
        // The expected time and total are formatted with TimeUtil and MoneyUtils, so the check
        // does not hard-code a format.
        assertTrue(AppDriver.texts(sheet).contains(TimeUtil.formatDate(order.get("createdTime").asLong)))
        assertTrue(AppDriver.texts(sheet).contains(MoneyUtils.getFormatAmount(order.getAsJsonObject("order").get("amount").asLong)))
        sheet.findViewById<View>(R.id.btnReceipt).tap()
        AppDriver.idleUntil("the receipt") { AppDriver.navController(main).currentDestination?.id == R.id.webViewFragment }
        val page = CheckoutDriver.top(main, R.id.main_nav_host_fragment).requireView().findViewById<WebView>(R.id.webView)
        AppDriver.idleUntil("the receipt page") { shadowOf(page).lastLoadedUrl != null }
        // The receipt address is a fixed prefix followed by the backend's order id.
        assertEquals("https://www.clover.com/r/" + order.get("id").asString, shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun cardsAreSentEncryptedOrAsATokenAndTheOrderIsPlaced() {
        val (main, checkout) = checkoutTo(string(R.string.pay_credit_card))
        click(checkout, R.id.btnCheckout)
        // This number is refused with the incorrect-card error, and the test waits for that error
        // before trying a valid number.
        enterCard(checkout, "4111 1111 1111 1112")
        CheckoutDriver.waitForText(checkout, string(R.string.error_incorrect_card_info))
        enterCard(checkout, "4111 1111 1111 1111")
        AppDriver.waitForOrder(checkout)
        val card = backend.orders().last()
        println("Recorded: $card")
        assertEquals("creditcard", card.getAsJsonObject("order").get("payment_method")?.asString)
        // What the shell's success sheet shows: the order id, its time and total.
        val result = shadowOf(checkout).resultIntent
        // The result intent carries the id, creation time and total under these extras. The
        // default of 0 makes a missing numeric extra fail.
        assertEquals(card.get("id").asString, result.getStringExtra("extra_order"))
        assertEquals(card.get("createdTime").asLong, result.getLongExtra("extra_time", 0))
        assertEquals(card.getAsJsonObject("order").get("amount").asLong, result.getLongExtra("extra_total", 0))

        // A second checkout uses the tokenising card method, and its order must be recorded with a
        // different payment_method value.
        val (main2, tokenised) = checkoutTo(string(R.string.pay_credit_card_clover))
        click(tokenised, R.id.btnCheckout)
        enterCard(tokenised, "4111 1111 1111 1111")
        AppDriver.waitForOrder(tokenised)
        val token = backend.orders().last()
        println("Recorded: $token")
        assertEquals("clover", token.getAsJsonObject("order").get("payment_method")?.asString)

        // A card whose bank asks for its own confirmation: the answer's payment link opens the payment page.
        val (_, confirmed) = checkoutTo(string(R.string.pay_credit_card_clover))
        click(confirmed, R.id.btnCheckout)
        enterCard(confirmed, "4000 0000 0000 3220")
        // Here the activity does not finish the order. Instead IFrameFragment loads the backend's
        // pay URL for the latest recorded order, so that order already exists when the page opens.
        val page = waitFor(confirmed, IFrameFragment::class.java).requireView().findViewById<WebView>(R.id.webView)
        assertEquals(backend.url() + "pay/" + backend.orders().last().get("id").asString, shadowOf(page).lastLoadedUrl)
    }
}
