/*
 * Drives checkout to its last step with the shared CheckoutDriver helpers and checks what that
 * step computes and asks for. toLastStep walks through pickup, the payment method and the
 * customer's infos until LastStepFragment shows. amount reads a text view's text, cents turns it
 * into a digits-only number, and assertTotalAddsUp waits until the visible rows sum to the total.
 * Each test gets a fresh StubBackend from start, and stop clears the clock property a test may set
 * before stopping the backend.
 */
package com.braronia.app.checkout

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.checkout.CheckoutDriver.click
import com.braronia.app.checkout.CheckoutDriver.dialog
import com.braronia.app.checkout.CheckoutDriver.dialogTexts
import com.braronia.app.checkout.CheckoutDriver.string
import com.braronia.app.checkout.CheckoutDriver.type
import com.braronia.app.checkout.CheckoutDriver.view
import com.braronia.app.checkout.CheckoutDriver.waitFor
import com.braronia.app.checkout.CheckoutDriver.waitForText
import com.braronia.app.checkout.lastStep.LastStepFragment
import com.braronia.app.tap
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

/** Job 5: the last step's tip, coupon, schedule time and special instructions, and the totals. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class CheckoutLastStepTest {

    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = AppDriver.startBackend()
    }

    @After
    fun stop() {
        // System properties last for the whole process, so the pinned clock set by the
        // closed-store test would carry into later tests unless it is cleared here.
        System.clearProperty("braronia.stub.now")
        AppDriver.stopBackend(backend)
    }

    private fun toLastStep(checkout: CheckoutActivity, payMethod: String = string(R.string.pay_at_location)) {
        CheckoutDriver.toInfos(checkout, "Pickup", payMethod)
        CheckoutDriver.fillInfos(checkout, "Ada Guest", "ada@example.com", "+1 217 555 0123")
        click(checkout, R.id.btnNext)
        waitFor(checkout, LastStepFragment::class.java)
    }

    private fun amount(checkout: CheckoutActivity, id: Int): String = (checkout.findViewById<TextView>(id)).text.toString()

    /**
     * A hidden row counts as zero, so a missing fee or coupon doesn't spoil the sum. A shown
     * "$24.01" becomes 2401 because only digits are kept.
     */
    private fun cents(checkout: CheckoutActivity, id: Int): Long =
        if (checkout.findViewById<View>(id).isShown) amount(checkout, id).filter { it.isDigit() }.toLong() else 0

    /** The summary's total is its subtotal, tax, fees and tip less the coupon. */
    private fun assertTotalAddsUp(checkout: CheckoutActivity) {
        // This is a lambda rather than a value, so each poll re-reads the rows. The delivery fee
        // row is in the list and adds zero while it is hidden.
        val parts = { listOf(R.id.tvSubtotal, R.id.tvTax, R.id.tvServiceFee, R.id.tvDeliveryFee, R.id.tvTip).sumOf { cents(checkout, it) } }
        // The check is polled because the totals may settle only after a few looper turns. For the
        // default tip, 1900 + 166 + 50 + 285 = 2401, which must equal the total row.
        AppDriver.idleUntil("the total to add up") { parts() - cents(checkout, R.id.tvCoupon) == cents(checkout, R.id.tvTotal) }
    }

    @Test
    fun tipCouponAndTotalsOnTheLastStep() {
        // 2 x $9.50, taxed 8.75 %, a $0.50 service fee, tips of 10/15/20 % (15 by default).
        val (_, checkout) = CheckoutDriver.openCheckout("it-greek*2")
        // Tips are offered with a card.
        toLastStep(checkout, string(R.string.pay_credit_card))
        // 15 % of the $19.00 subtotal is $2.85. The tip is polled because it appears only once the
        // step has loaded its settings.
        AppDriver.idleUntil("the default tip among ${CheckoutDriver.texts(checkout)}") { amount(checkout, R.id.tvTip) == "$2.85" }
        assertEquals("$19.00", amount(checkout, R.id.tvSubtotal))
        // 8.75 % of $19.00 is 1.6625, which is shown rounded as $1.66.
        assertEquals("$1.66", amount(checkout, R.id.tvTax))
        assertEquals("$0.50", amount(checkout, R.id.tvServiceFee))
        // $19.00 + $1.66 + $0.50 + $2.85 = $24.01.
        assertEquals("$24.01", amount(checkout, R.id.tvTotal))

        val tips = view(checkout, R.id.spinner_tips) as Spinner
        // The last spinner entry is taken as the custom choice that the next line fills in. Typing
        // "300" shows $3.00, so the field is read in cents.
        tips.setSelection(tips.count - 1)
        type(checkout, R.id.edtTip, "300")
        AppDriver.idleUntil("the custom tip") { amount(checkout, R.id.tvTip) == "$3.00" }
        assertTotalAddsUp(checkout)

        // Each bad code must open a dialog whose text contains the expected message. SAVE5 is
        // refused because the $19.00 subtotal is below the $20.00 it needs. The dialog is
        // cancelled so the next code starts from a clean screen.
        for ((code, message) in listOf("NOPE" to "Unknown coupon", "SAVE5" to string(R.string.error_min_required_for_coupon, "$20.00"))) {
            type(checkout, R.id.edtCouponCode, code)
            click(checkout, R.id.btnApplyCoupon)
            AppDriver.idleUntil("the answer to $code") { dialogTexts().isNotEmpty() }
            println("Coupon $code: ${dialogTexts()}")
            assertTrue(dialogTexts().toString(), dialogTexts().any { message in it })
            dialog()!!.findViewById<View>(R.id.btnCancel).tap()
        }
        type(checkout, R.id.edtCouponCode, "TENOFF")
        click(checkout, R.id.btnApplyCoupon)
        AppDriver.idleUntil("the coupon") { view(checkout, R.id.tvCouponCode).isShown }
        // $1.90 is ten percent of the $19.00 subtotal. assertTotalAddsUp then subtracts this
        // coupon row from the other rows.
        AppDriver.idleUntil("the coupon row") { amount(checkout, R.id.tvCoupon) == "$1.90" }
        assertTotalAddsUp(checkout)
        println("Last step: ${CheckoutDriver.texts(checkout)}")
        // An open store paid by card shows the instructions field but no time picker, which is the
        // opposite of the closed-store test.
        assertTrue(view(checkout, R.id.layout_instructions).isShown)
        assertTrue(!view(checkout, R.id.layout_select_time).isShown)
    }

    @Test
    fun aClosedStoreAsksForATimeAndRequiredInstructions() {
        // Harbor on a Monday: closed, orders for later, special instructions required.
        System.setProperty("braronia.stub.now", "2026-12-14T15:00:00Z")
        // With the clock pinned to a moment when this store is closed, pressing checkout may start
        // the activity at once or first show a dialog that has to be confirmed.
        val main = CheckoutDriver.mainWithCart("harbor", "it-greek*3")
        val started = CheckoutDriver.pressCheckout(main)
        if (started == null) dialog()!!.findViewById<View>(R.id.btnOk).tap()
        AppDriver.idleUntil { true }
        // When pressCheckout returned null, the activity started after the dialog's OK is taken
        // from the shell's next started intent.
        val checkout = CheckoutDriver.checkoutFrom(started ?: shadowOf(main).nextStartedActivity)
        toLastStep(checkout)
        assertEquals(string(R.string.state_closed), amount(checkout, R.id.tv_store_state))
        assertTrue(view(checkout, R.id.tv_schedule_available).isShown)
        AppDriver.idleUntil("the days") { view(checkout, R.id.layout_select_time).isShown }
        assertTrue(CheckoutDriver.texts(checkout).toString(), CheckoutDriver.texts(checkout).any { it.startsWith("Alfreda's Harbor") })

        val days = view(checkout, R.id.spinner_days) as Spinner
        // first throws if no day is labelled Tomorrow, so the test fails at this point.
        days.setSelection((0 until days.count).first { days.getItemAtPosition(it).toString() == "Tomorrow" })
        // The time spinner fills only after a day is picked. More than one entry means real times
        // are listed.
        AppDriver.idleUntil("the times") { (view(checkout, R.id.spinner_time) as Spinner).count > 1 }
        val times = view(checkout, R.id.spinner_time) as Spinner
        times.setSelection((0 until times.count).first { times.getItemAtPosition(it).toString() == "12:00" })
        AppDriver.idleUntil { true }
        click(checkout, R.id.btnCheckout)
        // Checking out without instructions must show the required-instructions error instead of
        // placing the order.
        waitForText(checkout, string(R.string.error_instructions_required))

        type(checkout, R.id.edtInstructions, "Ring twice")
        click(checkout, R.id.btnCheckout)
        AppDriver.waitForOrder(checkout)
        val order = backend.orders().last()
        println("Recorded: $order")
        // The recorded order is checked only as text, for the chosen day, the time and the
        // instructions.
        assertTrue(order.toString(), order.toString().contains("Tomorrow") && order.toString().contains("12:00") && order.toString().contains("Ring twice"))
    }
}
