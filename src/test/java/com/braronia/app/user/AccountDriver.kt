package com.braronia.app.user

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.braronia.app.AppDriver
import com.braronia.app.BuildConfig
import com.braronia.app.R
import com.braronia.app.main.BottomNavActivity
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.tap
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.repository.UserRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.concurrent.thread

/**
 * Test support for the account jobs: the main shell's account item, the screen on top, and what
 * a person sees (the activity and every shown dialog or sheet, snackbars included).
 */
object AccountDriver {

    val app: Application get() = RuntimeEnvironment.getApplication()

    fun string(id: Int, vararg args: Any): String = app.getString(id, *args)

    /** Room's database outlives a test in this JVM: an earlier test's user is cleared the app's own way. */
    fun startLoggedOut() {
        thread { UserRepository(app, BuildConfig.DB_NAME).deleteAll() }.join()
    }

    private var launched: BottomNavActivity? = null

    /** The app's real start ([AppDriver.launchMain]), kept so that [leave] can close its screens. */
    fun launch(): BottomNavActivity = AppDriver.launchMain().also { launched = it }

    /**
     * Robolectric leaves a test's activity alive: its screens would still follow the shared
     * database in the next test, so the shell goes back to its home screen and the user is cleared.
     */
    fun leave() {
        launched?.let { main ->
            ShadowDialog.getShownDialogs().forEach { it.dismiss() }
            AppDriver.navController(main).popBackStack(R.id.nav_home, false)
            idle()
        }
        launched = null
        startLoggedOut()
    }

    fun bottomNav(main: BottomNavActivity): BottomNavigationView = main.findViewById(R.id.bottomNavView)

    /** Taps the bottom navigation's account item: Log in, or Profile once logged in. */
    fun openAccount(main: BottomNavActivity) {
        val menu = bottomNav(main).menu
        bottomNav(main).selectedItemId =
            if (menu.findItem(R.id.profile_navigation) != null) R.id.profile_navigation else R.id.login_navigation
        AppDriver.idleUntil("the account screen") { top(main) != null }
    }

    /** The sheet on top, or the main graph's current screen when no sheet is open. */
    fun top(main: BottomNavActivity): Fragment? {
        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        val fragments = host.childFragmentManager.fragments
        return fragments.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }
            ?: fragments.lastOrNull()
    }

    fun <T : View> view(main: BottomNavActivity, id: Int): T = top(main)!!.requireView().findViewById(id)

    fun type(main: BottomNavActivity, id: Int, text: String) {
        view<TextView>(main, id).text = text
        idle()
    }

    fun click(main: BottomNavActivity, id: Int) {
        view<View>(main, id).tap()
        idle()
    }

    fun errorOf(main: BottomNavActivity, id: Int): String? = view<TextView>(main, id).error?.toString()

    /** Every text shown on the activity and on each dialog and sheet shown over it. */
    fun shown(main: BottomNavActivity): List<String> =
        AppDriver.texts(main) + ShadowDialog.getShownDialogs().filter { it.isShowing }
            .flatMap { dialog -> dialog.window?.decorView?.let { AppDriver.texts(it) } ?: emptyList() }

    fun waitToSee(main: BottomNavActivity, text: String) =
        AppDriver.idleUntil("\"$text\" on screen, shown: ${shown(main)}") { shown(main).any { it.contains(text) } }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the screens' delayed steps (a sheet closing a second after its success message) run. */
    fun passTime(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun destination(main: BottomNavActivity): Int? = AppDriver.navController(main).currentDestination?.id

    /** Logs in through the account item's login sheet and waits for it to close. */
    fun logIn(main: BottomNavActivity, email: String, password: String) {
        openAccount(main)
        type(main, R.id.edtEmail, email)
        type(main, R.id.edtPassword, password)
        click(main, R.id.btnLogin)
        waitToSee(main, string(R.string.success_login))
        passTime(1500)
        AppDriver.idleUntil("the menu to show Profile") {
            bottomNav(main).menu.findItem(R.id.profile_navigation) != null
        }
    }

    /** Fills the sign-up sheet: name, e-mail, phone and password. */
    fun fillSignUp(main: BottomNavActivity, fields: List<String>) {
        listOf(R.id.edtName, R.id.edtEmail, R.id.edtPhone, R.id.edtPassword)
            .zip(fields).forEach { (id, text) -> type(main, id, text) }
    }

    /** Signs up through the login sheet's sign-up link and waits until the menu shows Profile. */
    fun signUp(main: BottomNavActivity, fields: List<String>) {
        openAccount(main)
        click(main, R.id.tvSignUp)
        fillSignUp(main, fields)
        click(main, R.id.btnSignUp)
        waitToSee(main, string(R.string.success_signup))
        passTime(1500)
        AppDriver.idleUntil("the menu to show Profile") {
            bottomNav(main).menu.findItem(R.id.profile_navigation) != null
        }
    }

    /** Clicks a button of the dialog shown last (the app's own dialogs, not the progress one). */
    fun clickInDialog(id: Int) {
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }
            .findViewById<View>(id).tap()
        idle()
    }

    /**
     * Picks the store location when the shell prompts for one (two locations, none chosen yet),
     * and waits for its checkout settings (the phone check follows them).
     */
    fun pickStoreIfPrompted(main: BottomNavActivity, name: String) {
        val manager = CheckoutManager.getInstance(app)
        AppDriver.idleUntil("the store prompt or its settings") {
            destination(main) == R.id.nav_locations || manager.phoneVerifyRequired()
        }
        if (destination(main) == R.id.nav_locations) {
            val list = view<RecyclerView>(main, R.id.recyclerLocations)
            AppDriver.idleUntil("the store locations") { list.childCount > 0 }
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { row -> AppDriver.texts(row).any { it.contains(name) } }.tap()
            click(main, R.id.btnSave)
            AppDriver.idleUntil("the store's checkout settings") { manager.phoneVerifyRequired() }
        }
    }
}
