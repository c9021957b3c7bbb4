/*
 * Drives the profile's address list end to end against a stub backend, with the app logged out
 * before each test and torn down after it. The test logs in as the demo user, waits for the
 * server's address, adds one through the new-address form and its map check, then removes the
 * server's one through a confirmation dialog. The row helpers read the address list on whichever
 * screen is on top, so they only make sense while the addresses screen is shown.
 */
package com.braronia.app.user

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.StreetGeocoder
import com.braronia.app.main.BottomNavActivity
import com.braronia.app.tap
import com.braronia.app.user.AccountDriver.click
import com.braronia.app.user.AccountDriver.clickInDialog
import com.braronia.app.user.AccountDriver.destination
import com.braronia.app.user.AccountDriver.logIn
import com.braronia.app.user.AccountDriver.openAccount
import com.braronia.app.user.AccountDriver.string
import com.braronia.app.user.AccountDriver.type
import com.braronia.app.user.AccountDriver.view
import com.braronia.app.user.AccountDriver.waitToSee
import com.braronia.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 25: the profile's addresses, listed from the server, one added through the map check, one deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StreetGeocoder::class])
class AddressesTest {

    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = AppDriver.startBackend()
        AccountDriver.startLoggedOut()
    }

    @After
    fun stop() {
        // The app is left first and the backend stopped second, so the screens return home and the
        // user is cleared while the backend is still up.
        AccountDriver.leave()
        AppDriver.stopBackend(backend)
    }

    private fun rows(main: BottomNavActivity): List<View> {
        val list = view<RecyclerView>(main, R.id.recyclerAddresses)
        // A hidden list counts as having no rows, whatever children it holds.
        if (list.visibility != View.VISIBLE) return emptyList()
        // Only the children the RecyclerView has laid out are read, so a long list can hold
        // addresses not returned here.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowTexts(main: BottomNavActivity) =
        rows(main).map { it.findViewById<TextView>(R.id.tvAddress).text.toString() }

    @Test
    fun addressesListAddThroughTheMapAndDeleteWithConfirmation() {
        val main = AccountDriver.launch()
        logIn(main, "demo@example.com", "demo1234")
        openAccount(main)
        click(main, R.id.btnAddresses)
        assertEquals(R.id.nav_addresses, destination(main))
        AppDriver.idleUntil("the server's address") { rowTexts(main).any { it.startsWith("5 Elm Street") } }

        click(main, R.id.btnNewAddress)
        assertEquals(R.id.newAddressFragment, destination(main))
        type(main, R.id.edtAddress, "7 Oak Street")
        type(main, R.id.edtCity, "Springfield")
        type(main, R.id.edtState, "IL")
        type(main, R.id.edtZipCode, "62701")
        click(main, R.id.btnNext)
        AppDriver.idleUntil("the map check") { destination(main) == R.id.validateAddressFragment }
        click(main, R.id.btnSave)
        AppDriver.idleUntil("the list with the new address") {
            destination(main) == R.id.nav_addresses && rowTexts(main).any { it.startsWith("7 Oak Street") }
        }

        // The remove button is taken from the row whose address starts with "5 Elm Street", so the
        // order of rows on screen does not matter.
        rows(main).first { it.findViewById<TextView>(R.id.tvAddress).text.startsWith("5 Elm Street") }
            .findViewById<View>(R.id.btnRemove).tap()
        waitToSee(main, string(R.string.msg_delete_address))
        clickInDialog(R.id.btnOk)
        waitToSee(main, string(R.string.success_delete_address))
        AppDriver.idleUntil("the list without the deleted address") {
            // isNotEmpty keeps a hidden or empty list from passing, since rows returns nothing
            // then and none alone would hold; the added "7 Oak Street" should still be listed.
            rowTexts(main).none { it.startsWith("5 Elm Street") } && rowTexts(main).isNotEmpty()
        }
    }
}
