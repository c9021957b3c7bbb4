/*
 * Walks the checkout's infos step against a stub backend started fresh for each test. The first
 * test checks the field errors in the order the step reports them, verifies the phone with the SMS
 * code the backend records, and places the order to read the customer it received. The second adds
 * delivery addresses on the map screen, where StreetGeocoder's coordinates are checked against the
 * delivery zones. It then picks a saved address and sees the zone's fee on the last step. Both
 * reach the step through CheckoutDriver.toInfos and fillInfos, which also opens a guest kept from
 * an earlier order for editing.
 */
package com.braronia.app.checkout

import android.view.View
import android.widget.EditText
import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.StreetGeocoder
import com.braronia.app.checkout.CheckoutDriver.click
import com.braronia.app.checkout.CheckoutDriver.dialog
import com.braronia.app.checkout.CheckoutDriver.dialogTexts
import com.braronia.app.checkout.CheckoutDriver.string
import com.braronia.app.checkout.CheckoutDriver.type
import com.braronia.app.checkout.CheckoutDriver.view
import com.braronia.app.checkout.CheckoutDriver.waitFor
import com.braronia.app.checkout.CheckoutDriver.waitForText
import com.braronia.app.checkout.code.CodeVerificationFragment
import com.braronia.app.checkout.infos.InfosFragment
import com.braronia.app.checkout.lastStep.LastStepFragment
import com.braronia.app.tap
import com.braronia.app.user.address.list.AddressesFragment
import com.braronia.app.user.address.new_.NewAddressFragment
import com.braronia.app.user.address.validate.ValidateAddressFragment
import com.braronia.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 3 and 4: name, e-mail and phone with its SMS code, and the delivery address. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp", shadows = [StreetGeocoder::class])
class CheckoutInfosTest {

    /**
     * Besides the orders it receives, the backend keeps the last SMS code sent to each phone.
     */
    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = AppDriver.startBackend()
    }

    @After
    fun stop() {
        AppDriver.stopBackend(backend)
    }

    @Test
    fun nameEmailAndPhoneAreCheckedAndThePhoneIsVerifiedByTheSmsCode() {
        val (_, checkout) = CheckoutDriver.openCheckout("it-greek")
        CheckoutDriver.toInfos(checkout, "Pickup", string(R.string.pay_at_location))
        // All fields emptied: fillInfos still presses Edit when a kept guest shows, so the typed
        // blanks reach the fields.
        CheckoutDriver.fillInfos(checkout, "", "", "")
        click(checkout, R.id.btnNext)
        // Errors come one at a time, name first, then phone, then e-mail. Each Next shows only the
        // first missing field, so each is filled before the next check.
        waitForText(checkout, string(R.string.error_empty_name))
        type(checkout, R.id.edtName, "Ada Guest")
        click(checkout, R.id.btnNext)
        waitForText(checkout, string(R.string.error_empty_phone_number))
        type(checkout, R.id.edtPhone, "+1 217 555 0123")
        click(checkout, R.id.btnNext)
        waitForText(checkout, string(R.string.error_empty_email))
        // A value with no domain passes the emptiness check and is then refused by the format
        // check.
        type(checkout, R.id.edtEmail, "ada@")
        click(checkout, R.id.btnNext)
        waitForText(checkout, string(R.string.error_invalid_email))
        type(checkout, R.id.edtEmail, "ada@example.com")

        // Cash with SMS verification on: the phone is verified by the code the stand-in sends.
        assertTrue(view(checkout, R.id.btnVerifyPhone).isShown)
        // Verify first asks for confirmation in a dialog; its OK moves to the code screen.
        click(checkout, R.id.btnVerifyPhone)
        AppDriver.idleUntil("the verify dialog") { dialogTexts().contains(string(R.string.title_dialog_verify_phone)) }
        println("Verify dialog: ${dialogTexts()}")
        dialog()!!.findViewById<View>(R.id.btnOk).tap()
        waitFor(checkout, CodeVerificationFragment::class.java)
        // The code is looked up under the phone without spaces, the form the app sends to the
        // backend.
        val code = backend.lastCodeSentTo("+12175550123")!!
        // A wrong code, the right one with a digit appended, is refused on the field itself and
        // the code screen stays.
        type(checkout, R.id.edtCode, code + "9")
        click(checkout, R.id.btnOk)
        assertEquals(string(R.string.error_code_not_match), (view(checkout, R.id.edtCode) as EditText).error?.toString())
        type(checkout, R.id.edtCode, code)
        click(checkout, R.id.btnOk)
        // The right code returns to infos, where the Verify button gives way to the verified
        // label.
        waitFor(checkout, InfosFragment::class.java)
        AppDriver.idleUntil("the phone verified") { view(checkout, R.id.lblVerified).isShown }
        assertFalse(view(checkout, R.id.btnVerifyPhone).isShown)
        println("Infos: ${CheckoutDriver.texts(checkout)}")

        // Next stores the guest; back from the last step the infos still show it, verified, and the order carries it.
        click(checkout, R.id.btnNext)
        waitFor(checkout, LastStepFragment::class.java)
        // Back from the last step returns to infos, which must still show the stored guest as
        // verified.
        checkout.onBackPressedDispatcher.onBackPressed()
        waitFor(checkout, InfosFragment::class.java)
        AppDriver.idleUntil("the guest's infos, verified: ${CheckoutDriver.texts(checkout)}") {
            CheckoutDriver.texts(checkout).containsAll(listOf("Ada Guest", "ada@example.com")) && view(checkout, R.id.lblVerified).isShown
        }
        click(checkout, R.id.btnNext)
        waitFor(checkout, LastStepFragment::class.java)
        click(checkout, R.id.btnCheckout)
        // The backend is new for this test, so its last recorded order is the one just placed.
        AppDriver.waitForOrder(checkout)
        val customer = backend.orders().last().getAsJsonObject("order").getAsJsonObject("customer")
        // Each field is read as a string, so the JSON boolean for isPhoneVerified compares as
        // "true".
        assertEquals(listOf("Ada Guest", "ada@example.com", "+12175550123", "true"),
            listOf("name", "email", "phone", "isPhoneVerified").map { customer.get(it)?.asString })
    }

    @Test
    fun aDeliveryAddressIsAddedCheckedAgainstTheZonesAndPicked() {
        // 2 x $9.50: delivery's $15 minimum and the near zone's $10 are met.
        val (_, checkout) = CheckoutDriver.openCheckout("it-greek*2")
        // Delivery needs an address, so the first Next fails on the empty address.
        CheckoutDriver.toInfos(checkout, "Delivery", string(R.string.pay_upon_delivery))
        CheckoutDriver.fillInfos(checkout, "Ada Guest", "ada@example.com", "+1 217 555 0123")
        click(checkout, R.id.btnNext)
        waitForText(checkout, string(R.string.error_empty_address))

        // The saved-addresses screen starts empty for this guest.
        click(checkout, R.id.btnAddAddress)
        waitFor(checkout, AddressesFragment::class.java)
        assertTrue(view(checkout, R.id.tvNoAddress).isShown)
        // Far out of town: no zone takes it, the map screen refuses it.
        addAddress(checkout, "90 Far Road")
        // Save on the map screen checks the point against the zones. The refusal shows there, and
        // Close twice walks back through the new-address form to the list.
        click(checkout, R.id.btnSave)
        waitForText(checkout, string(R.string.error_address_not_in_delivery_area))
        click(checkout, R.id.btnClose)
        waitFor(checkout, NewAddressFragment::class.java)
        click(checkout, R.id.btnClose)
        waitFor(checkout, AddressesFragment::class.java)

        // A street in the near zone is saved, and infos shows it as the chosen address.
        addAddress(checkout, "7 Oak Street")
        click(checkout, R.id.btnSave)
        waitFor(checkout, InfosFragment::class.java)
        AppDriver.idleUntil("the address") { (view(checkout, R.id.tvAddress) as android.widget.TextView).text.contains("7 Oak Street") }

        // A second one, then the first picked again from the saved ones.
        click(checkout, R.id.btnEditAddress)
        waitFor(checkout, AddressesFragment::class.java)
        addAddress(checkout, "3 Pine Street")
        click(checkout, R.id.btnSave)
        waitFor(checkout, InfosFragment::class.java)
        AppDriver.idleUntil("the second address") { (view(checkout, R.id.tvAddress) as android.widget.TextView).text.contains("3 Pine Street") }
        click(checkout, R.id.btnEditAddress)
        waitFor(checkout, AddressesFragment::class.java)
        // Both saved addresses must be listed before picking, or first() could miss the row.
        AppDriver.idleUntil("the saved addresses") { CheckoutDriver.rows(checkout, R.id.recyclerAddresses).size == 2 }
        // The row's full text is looked up first because tapRow matches a whole text, not part of
        // one.
        CheckoutDriver.tapRow(checkout, R.id.recyclerAddresses, CheckoutDriver.rows(checkout, R.id.recyclerAddresses)
            .flatMap { AppDriver.texts(it) }.first { "7 Oak Street" in it })
        waitFor(checkout, InfosFragment::class.java)
        AppDriver.idleUntil("the picked address") { (view(checkout, R.id.tvAddress) as android.widget.TextView).text.contains("7 Oak Street") }
        println("Infos: ${CheckoutDriver.texts(checkout)}")

        click(checkout, R.id.btnNext)
        // The summary on the last step shows the fee of the zone that holds the picked address.
        waitFor(checkout, LastStepFragment::class.java)
        // The near zone's $2.50 delivery fee shows in the summary.
        assertTrue(CheckoutDriver.texts(checkout).toString(), CheckoutDriver.texts(checkout).contains("$2.50"))
    }

    /** From the addresses sheet: a new address typed in and handed to the map screen. */
    private fun addAddress(checkout: CheckoutActivity, street: String) {
        // Opens the new-address form, fills street, city, state and zip, and moves to the map
        // screen. Each street passed in is a key of StreetGeocoder's table, so the lookup there
        // finds its coordinates.
        click(checkout, R.id.btnNewAddress)
        waitFor(checkout, NewAddressFragment::class.java)
        type(checkout, R.id.edtAddress, street)
        type(checkout, R.id.edtCity, "Springfield")
        type(checkout, R.id.edtState, "IL")
        type(checkout, R.id.edtZipCode, "62701")
        // Next hands the typed address to ValidateAddressFragment, and the caller then presses
        // Save or Close.
        click(checkout, R.id.btnNext)
        waitFor(checkout, ValidateAddressFragment::class.java)
    }
}
