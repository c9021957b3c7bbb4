/*
 * Drives the logged-in profile screens against a stub backend: showing the user and checking the
 * phone by a code, editing name, e-mail and phone, changing the password, and logging out. Tests
 * log in as the demo user or sign up a new one through AccountDriver, act on the screen on top,
 * and poll with AppDriver.idleUntil until the expected destination or views show. Saved results
 * are read back through a UserRepository opened on "soo_demo_db", and the stored token through
 * PrefUtil.
 */
package com.braronia.app.user

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.tap
import com.braronia.app.user.AccountDriver.app
import com.braronia.app.user.AccountDriver.bottomNav
import com.braronia.app.user.AccountDriver.click
import com.braronia.app.user.AccountDriver.clickInDialog
import com.braronia.app.user.AccountDriver.destination
import com.braronia.app.user.AccountDriver.errorOf
import com.braronia.app.user.AccountDriver.logIn
import com.braronia.app.user.AccountDriver.openAccount
import com.braronia.app.user.AccountDriver.shown
import com.braronia.app.user.AccountDriver.string
import com.braronia.app.user.AccountDriver.type
import com.braronia.app.user.AccountDriver.view
import com.braronia.app.user.AccountDriver.waitToSee
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.UserRepository
import com.braronia.core.util.PrefUtil
import com.braronia.stubs.backend.StubBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 22 to 24 and 26: the profile and its phone check, editing it, the password, logging out. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = AppDriver.startBackend()
        AccountDriver.startLoggedOut()
    }

    @After
    fun stop() {
        AccountDriver.leave()
        AppDriver.stopBackend(backend)
    }

    /**
     * Only the screen on top is searched, so the same id on a screen below does not count.
     */
    private fun shownOnTop(main: com.braronia.app.main.BottomNavActivity, id: Int) =
        view<View>(main, id).visibility == View.VISIBLE

    /** Verify, then OK on the dialog that names [phone], opens the code sheet. */
    private fun askCode(main: com.braronia.app.main.BottomNavActivity, phone: String) {
        click(main, R.id.btnVerifyPhone)
        // The dialog must name the phone as formatted for display, with country code and dashes,
        // before OK is pressed.
        waitToSee(main, string(R.string.content_dialog_verify_phone, phone))
        clickInDialog(R.id.btnOk)
        // OK leads to the code sheet, whose destination is awaited before any code is typed.
        AppDriver.idleUntil("the code sheet") { destination(main) == R.id.codeVerificationFragment2 }
    }

    @Test
    fun profileShowsTheUserAndChecksItsPhoneByCode() {
        val main = AccountDriver.launch()
        // The store is picked first so its checkout settings, which the phone check follows, are
        // in place before the profile is opened.
        AccountDriver.pickStoreIfPrompted(main, "Downtown")
        AccountDriver.signUp(main, listOf("Pat Newcomer", "pat@example.com", "2175550142", "secret1"))
        openAccount(main)
        assertEquals(R.id.nav_profile, destination(main))
        waitToSee(main, "Pat Newcomer")
        // The phone typed as ten digits shows in the profile as "+1 217-555-0142".
        assertTrue(shown(main).containsAll(listOf("pat@example.com", "+1 217-555-0142")))
        AppDriver.idleUntil("the verify button") { shownOnTop(main, R.id.btnVerifyPhone) }

        askCode(main, "+1 217-555-0142")
        // The backend records codes under the number in +1 form without separators, which differs
        // from the displayed one.
        val code = backend.lastCodeSentTo("+12175550142")
        // Whichever of 0000 and 1111 differs from the real code is typed, so the first try is
        // always wrong.
        type(main, R.id.edtCode, if (code == "0000") "1111" else "0000")
        click(main, R.id.btnOk)
        assertEquals(string(R.string.error_code_not_match), errorOf(main, R.id.edtCode))
        type(main, R.id.edtCode, code)
        click(main, R.id.btnOk)
        AppDriver.idleUntil("the phone verified") {
            // Verified means the label shows and the Verify button is hidden, both on the profile
            // screen.
            destination(main) == R.id.nav_profile && shownOnTop(main, R.id.lblVerified) &&
                !shownOnTop(main, R.id.btnVerifyPhone)
        }

        // The next visit still finds the phone verified.
        bottomNav(main).selectedItemId = R.id.nav_home
        AppDriver.idleUntil("home") { destination(main) == R.id.nav_home }
        openAccount(main)
        AppDriver.idleUntil("the phone still verified") {
            destination(main) == R.id.nav_profile && shownOnTop(main, R.id.lblVerified) &&
                !shownOnTop(main, R.id.btnVerifyPhone)
        }

        // Job 23: a new phone on the edit form, checked by its code, stays there as the verified one.
        click(main, R.id.btnEditInfo)
        AppDriver.idleUntil("the form filled") { view<EditText>(main, R.id.edtPhone).text.isNotEmpty() }
        // Typing a new number on the edit form brings the Verify button back, which is awaited
        // before the code is asked for.
        type(main, R.id.edtPhone, "2175550143")
        AppDriver.idleUntil("the verify button") { shownOnTop(main, R.id.btnVerifyPhone) }
        askCode(main, "+1 217-555-0143")
        type(main, R.id.edtCode, backend.lastCodeSentTo("+12175550143"))
        click(main, R.id.btnOk)
        AppDriver.idleUntil("the new phone verified") {
            // After the code the sheet returns to the edit form, not to the profile, and the form
            // keeps the new number.
            destination(main) == R.id.editProfileFragment && shownOnTop(main, R.id.lblVerified) &&
                !shownOnTop(main, R.id.btnVerifyPhone) && "555-0143" in view<EditText>(main, R.id.edtPhone).text
        }
    }

    @Test
    fun editProfileChecksTheFieldsAndSavesToTheServer() {
        val main = AccountDriver.launch()
        logIn(main, "demo@example.com", "demo1234")
        openAccount(main)
        waitToSee(main, "Demo Customer")
        click(main, R.id.btnEditInfo)
        assertEquals(R.id.editProfileFragment, destination(main))
        AppDriver.idleUntil("the form filled") { view<EditText>(main, R.id.edtName).text.isNotEmpty() }

        // An empty name, then the e-mail "dana@example", are each refused with an error on their
        // field before anything is saved.
        type(main, R.id.edtName, "")
        click(main, R.id.btnSave)
        AppDriver.idleUntil("the name error") { errorOf(main, R.id.edtName) == string(R.string.error_empty_name) }
        type(main, R.id.edtName, "Dana Demo")
        type(main, R.id.edtEmail, "dana@example")
        click(main, R.id.btnSave)
        AppDriver.idleUntil("the e-mail error") { errorOf(main, R.id.edtEmail) == string(R.string.error_invalid_email) }

        type(main, R.id.edtEmail, "dana@example.com")
        type(main, R.id.edtPhone, "2175550177")
        click(main, R.id.btnSave)
        // The valid save closes the form and returns to the profile showing the new name.
        AppDriver.idleUntil("the sheet closed on the saved profile") {
            destination(main) == R.id.nav_profile && shown(main).contains("Dana Demo")
        }
        assertTrue(shown(main).containsAll(listOf("dana@example.com", "+1 217-555-0177")))
        // Logging in again through a repository returns the saved user, whose phone is stored as
        // +12175550177.
        val again = runBlocking { UserRepository(app, "soo_demo_db").login("dana@example.com", "demo1234") }
        assertEquals("+12175550177", (again as Result.Success).data?.phone)
    }

    @Test
    fun changePasswordChecksTheFieldsAndTheNewOneLogsIn() {
        val main = AccountDriver.launch()
        logIn(main, "demo@example.com", "demo1234")
        openAccount(main)
        click(main, R.id.btnChangePassword)
        assertEquals(R.id.changePasswordFragment, destination(main))

        type(main, R.id.edtOldPassword, "demo1234")
        type(main, R.id.edtNewPassword, "fresh5678")
        type(main, R.id.edtRePassword, "fresh0000")
        click(main, R.id.btnSave)
        // The new and repeated passwords differ, so the form refuses with an error on the repeat
        // field.
        assertEquals(string(R.string.error_password_not_match), errorOf(main, R.id.edtRePassword))

        type(main, R.id.edtOldPassword, "not-mine")
        type(main, R.id.edtRePassword, "fresh5678")
        click(main, R.id.btnSave)
        // With matching new passwords but a wrong old one, the refusal comes as a shown message,
        // not as a field error.
        waitToSee(main, "Wrong password")

        type(main, R.id.edtOldPassword, "demo1234")
        click(main, R.id.btnSave)
        waitToSee(main, string(R.string.success_password_change))
        val repository = UserRepository(app, "soo_demo_db")
        // The change is checked through the repository: the old password no longer logs in and the
        // new one does.
        assertTrue(runBlocking { repository.login("demo@example.com", "demo1234") } is Result.Error)
        assertTrue(runBlocking { repository.login("demo@example.com", "fresh5678") } is Result.Success)
    }

    @Test
    fun logOutAsksThenClearsTheUserAndTheMenuShowsLogInAgain() {
        val main = AccountDriver.launch()
        logIn(main, "demo@example.com", "demo1234")
        openAccount(main)
        click(main, R.id.btnLogout)
        // Log out asks first; the latest alert dialog is that question, and its positive button
        // confirms it.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).tap()
        AppDriver.idleUntil("the menu to show Log in") { bottomNav(main).menu.findItem(R.id.login_navigation) != null }
        assertEquals("", PrefUtil.getToken(main))
        assertEquals(R.id.nav_home, destination(main))
        // stored starts as Unit, not null, so a null afterwards shows the lookup ran and found no
        // logged-in user.
        var stored: Any? = Unit
        // The lookup runs on its own thread and is joined, as AccountDriver.startLoggedOut does
        // with the same repository class.
        kotlin.concurrent.thread { stored = runBlocking { UserRepository(app, "soo_demo_db").getLoggedUser() } }.join()
        assertNull(stored)
    }
}
