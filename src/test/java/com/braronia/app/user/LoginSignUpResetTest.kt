/*
 * Drives the three entry jobs of the account item for a logged-out user against a stub backend:
 * logging in, signing up from the login sheet's link, and asking for a password reset. Each test
 * checks the app's own field errors first and the backend's answers next. It then ends on what the
 * app keeps afterwards: the token in PrefUtil, the bottom navigation swapping Log in for Profile,
 * or the mail the backend recorded.
 */
package com.braronia.app.user

import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.user.AccountDriver.bottomNav
import com.braronia.app.user.AccountDriver.click
import com.braronia.app.user.AccountDriver.destination
import com.braronia.app.user.AccountDriver.errorOf
import com.braronia.app.user.AccountDriver.fillSignUp
import com.braronia.app.user.AccountDriver.openAccount
import com.braronia.app.user.AccountDriver.passTime
import com.braronia.app.user.AccountDriver.shown
import com.braronia.app.user.AccountDriver.string
import com.braronia.app.user.AccountDriver.type
import com.braronia.app.user.AccountDriver.view
import com.braronia.app.user.AccountDriver.waitToSee
import android.view.View
import com.braronia.core.util.PrefUtil
import com.braronia.stubs.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 19-21: log in, sign up and reset the password from the bottom navigation's account item. */
@RunWith(RobolectricTestRunner::class)
class LoginSignUpResetTest {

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

    @Test
    fun logInChecksTheFieldsRefusesAWrongPasswordAndStoresTheUser() {
        val main = AccountDriver.launch()
        // A fresh start is logged out, so the menu carries the Log in item and the account item
        // opens the login sheet.
        assertNotNull(bottomNav(main).menu.findItem(R.id.login_navigation))
        openAccount(main)
        assertEquals(R.id.loginFragment, destination(main))
        // Pressing Log in with both fields empty puts the empty e-mail message on the e-mail
        // field.
        click(main, R.id.btnLogin)
        assertEquals(string(R.string.error_empty_email), errorOf(main, R.id.edtEmail))
        type(main, R.id.edtEmail, "demo@example.com")
        // With only the e-mail filled the button stays disabled, so an empty password is caught
        // before any press.
        assertFalse(view<View>(main, R.id.btnLogin).isEnabled)

        type(main, R.id.edtEmail, "demo")
        type(main, R.id.edtPassword, "demo1234")
        click(main, R.id.btnLogin)
        // A malformed e-mail is named on its field once the button is pressed with both fields
        // filled.
        assertEquals(string(R.string.invalid_email), errorOf(main, R.id.edtEmail))

        type(main, R.id.edtEmail, "demo@example.com")
        type(main, R.id.edtPassword, "wrong-one")
        click(main, R.id.btnLogin)
        // The wrong password reaches the backend, whose message is shown as given, and no token is
        // stored: it stays the empty string.
        waitToSee(main, "Wrong e-mail or password")
        assertEquals("", PrefUtil.getToken(main))

        type(main, R.id.edtPassword, "demo1234")
        click(main, R.id.btnLogin)
        waitToSee(main, string(R.string.success_login))
        // The sheet closes a second after its success message; 1500 ms of looper time lets that
        // delayed step run before the menu is checked.
        passTime(1500)
        AppDriver.idleUntil("the menu to show Profile") { bottomNav(main).menu.findItem(R.id.profile_navigation) != null }
        assertNull(bottomNav(main).menu.findItem(R.id.login_navigation))
        assertTrue(PrefUtil.getToken(main).isNotEmpty())
        assertEquals(R.id.nav_home, destination(main))
    }

    @Test
    fun signUpChecksEachFieldThenLogsTheNewAccountIn() {
        val main = AccountDriver.launch()
        openAccount(main)
        click(main, R.id.tvSignUp)
        assertEquals(R.id.signUpFragment, destination(main))

        // An empty field keeps Sign up disabled; a wrong one is named when Sign up is pressed.
        fillSignUp(main, listOf("", "new@example.com", "2175550142", "secret1"))
        assertFalse(view<View>(main, R.id.btnSignUp).isEnabled)
        // Each case fills all four fields with exactly one of them wrong, paired with the field
        // and the message expected on it.
        val checks = listOf(
            listOf("New Customer", "new@", "2175550142", "secret1") to (R.id.edtEmail to R.string.invalid_email),
            listOf("New Customer", "new@example.com", "call me", "secret1") to (R.id.edtPhone to R.string.invalid_phone),
            listOf("New Customer", "new@example.com", "2175550142", "short") to (R.id.edtPassword to R.string.invalid_password),
        )
        for ((fields, expected) in checks) {
            // Every field is refilled per case, so the previous case's wrong value is gone and
            // only one field is invalid at a time.
            fillSignUp(main, fields)
            click(main, R.id.btnSignUp)
            // The field list is the assertion's message, so a failure names the case that broke.
            assertEquals(fields.toString(), string(expected.second), errorOf(main, expected.first))
        }

        fillSignUp(main, listOf("New Customer", "new@example.com", "2175550142", "secret1"))
        click(main, R.id.btnSignUp)
        waitToSee(main, string(R.string.success_signup))
        passTime(1500)
        AppDriver.idleUntil("the menu to show Profile") { bottomNav(main).menu.findItem(R.id.profile_navigation) != null }
        assertTrue(PrefUtil.getToken(main).isNotEmpty())
    }

    @Test
    fun resetPasswordChecksTheEmailThenShowsTheServersAnswer() {
        val main = AccountDriver.launch()
        openAccount(main)
        click(main, R.id.tvForgot)
        assertEquals(R.id.resetFragment, destination(main))

        type(main, R.id.edtEmail, "demo@")
        click(main, R.id.btnSendLink)
        // The malformed e-mail's message is looked for among the shown texts rather than read from
        // the field's error.
        waitToSee(main, string(R.string.invalid_email))

        type(main, R.id.edtEmail, "nobody@example.com")
        click(main, R.id.btnSendLink)
        waitToSee(main, "No account with this e-mail")

        type(main, R.id.edtEmail, "demo@example.com")
        click(main, R.id.btnSendLink)
        waitToSee(main, string(R.string.please_check_email_to_change_your_password, "demo@example.com"))
        // The reset sends a mail that the stub backend records by address.
        assertTrue(backend.lastMailTo("demo@example.com").startsWith("Your temporary password is"))
        // After a successful request the Send link text no longer appears among the shown texts.
        assertFalse(shown(main).contains(string(R.string.btn_send_link)))
    }
}
