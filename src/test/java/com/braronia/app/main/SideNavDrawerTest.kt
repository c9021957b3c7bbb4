/*
 * Checks the side navigation drawer of SideNavActivity against a StubBackend. After a store is
 * picked and one item is in the cart, the activity is built directly. The local open helper
 * returns to home, taps the toolbar's navigation button, steps the drawer's slide frame by frame,
 * picks an item and reports where the nav controller lands. Logging in fills the header and allows
 * the profile and logout items, and confirming logout hides the header again.
 */
package com.braronia.app.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.tap
import com.braronia.core.cart.CartManager
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.data.repository.UserRepository
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SideNavDrawerTest {

    @Test
    fun theDrawerOpensOnHomeAndEachItemLeadsToItsScreen() {
        val backend = AppDriver.startBackend()
        try {
            // The app's start loads the store; the drawer shell is then started directly.
            val main = AppDriver.launchMain()
            AppDriver.pickStore(main, "Alfreda's Downtown")
            val app = main.application
            // The cart gets one cola before the drawer shell is built, so the shell starts with a
            // non-empty cart.
            CartManager.getInstance(app).addItemToCart(runBlocking { StoreRepository(app, "soo_alfredas_db").getFullItem("it-cola") }.data!!.apply { qty = 1 }, null)
            val side = Robolectric.buildActivity(SideNavActivity::class.java).setup().get()
            val navController = Navigation.findNavController(side, R.id.side_nav_host_fragment)
            val drawer = side.findViewById<DrawerLayout>(R.id.drawer_layout)
            val navView = side.findViewById<NavigationView>(R.id.nav_view)
            assertEquals(R.id.nav_home, navController.currentDestination?.id)

            // The drawer slides over a few frames, each stepped when the drawer is drawn.
            fun frame() {
                // Each frame advances the main looper by 50 ms and then lets the drawer's scroller
                // move.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                drawer.computeScroll()
            }
            fun open(item: Int): Int? {
                // Popping back to home first makes every item start from the same screen, so each
                // result reflects that item alone. Passing false keeps home itself on the stack.
                navController.popBackStack(R.id.nav_home, false)
                AppDriver.idleUntil("home") { navController.currentDestination?.id == R.id.nav_home }
                val toolbar = side.findViewById<Toolbar>(R.id.toolbar)
                (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.tap()
                AppDriver.idleUntil("the drawer to open") { frame(); drawer.isDrawerOpen(GravityCompat.START) }
                assertTrue("item ${side.resources.getResourceEntryName(item)} shown", navView.menu.findItem(item).isVisible)
                // The item is checked for visibility under the current login state and is then
                // triggered through the menu rather than by a click.
                navView.menu.performIdentifierAction(item, 0)
                AppDriver.idleUntil("the drawer to close") { frame(); !drawer.isDrawerVisible(GravityCompat.START) }
                return navController.currentDestination?.id
            }

            assertEquals(R.id.nav_home, open(R.id.nav_home))
            assertEquals(R.id.cartFragment, open(R.id.nav_cart))
            assertEquals(R.id.nav_orders, open(R.id.nav_orders))
            assertEquals(R.id.nav_guest_orders, open(R.id.nav_guest_orders))
            assertEquals(R.id.nav_locations, open(R.id.nav_locations))
            assertEquals(R.id.contactUsFragment, open(R.id.nav_contact_us))
            assertEquals(R.id.loginFragment, open(R.id.nav_login))

            val users = UserRepository(app, "soo_alfredas_db")
            // Logging in through the repository, not through the screen, must still update the
            // drawer header.
            runBlocking { users.login("demo@example.com", "demo1234") }
            val header = navView.getHeaderView(0)
            // The closed drawer is hidden, so the header's fields are read one by one.
            AppDriver.idleUntil("the customer in the header") { header.findViewById<TextView>(R.id.tvName).text == "Demo Customer" }
            assertEquals("demo@example.com", header.findViewById<TextView>(R.id.tvEmail).text)
            assertEquals(R.id.nav_profile, open(R.id.nav_profile))
            // The logout item opens a confirmation dialog rather than a screen, so its return
            // value is ignored and the latest AlertDialog's positive button is tapped.
            open(R.id.nav_logout)
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).tap()
            // After logout the header is gone, the login item is back, and the app sits on home.
            AppDriver.idleUntil("the customer to be logged out") { header.visibility == View.GONE && navView.menu.findItem(R.id.nav_login).isVisible }
            assertEquals(R.id.nav_home, navController.currentDestination?.id)
        } finally {
            AppDriver.stopBackend(backend)
        }
    }
}
