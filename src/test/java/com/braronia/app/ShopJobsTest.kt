/*
 * Drives each shop flow end to end on Robolectric: every test launches the app through AppDriver
 * against a StubBackend started in @Before and stopped in @After, reads screens through the texts
 * their views show, taps views the way a person would, and checks both the UI and the requests the
 * backend recorded. The private helpers find the current navigation destination, its view or
 * dialog window, list rows and clickable ancestors by shown text. Waits go through idleUntil,
 * which runs the main looper until a condition holds. App singletons outlive a test, so startAt
 * and emptyCart first bring the store and cart to a known state.
 */
package com.braronia.app

import android.Manifest
import android.content.Intent
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.main.BottomNavActivity
import com.braronia.app.main.SideNavActivity
import com.braronia.app.splash.SplashActivity
import com.braronia.core.data.retrofit.RetrofitClient
import com.braronia.core.util.PrefUtil
import com.braronia.stubs.backend.StubBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration

/**
 * The shop jobs, each from the app's start (SplashActivity) through its own screens and
 * navigation against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ShopJobsTest {

    /**
     * A new backend for each test; its requests() list, entries such as "GET /path", is what the
     * asserts read as the app's calls.
     */
    private lateinit var backend: StubBackend
    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // startBackend also sets RetrofitClient.BACKEND_PROPERTY to this backend's address;
        // stopBackend clears it, which also undoes the override the offline test sets later.
        backend = AppDriver.startBackend()
    }

    @After
    fun stop() {
        AppDriver.stopBackend(backend)
    }

    @Test
    fun homeShowsServerCategoriesPopularRowLocationBarAndFavouritesWhenLoggedIn() {
        val main = startAt("Alfreda's Downtown")
        val home = screen(main)
        assertTrue(shown(home).containsAll(listOf("Pizza", "Salads", "Drinks", "Catering", "Alfreda's Downtown",
            "12 Market Street, Springfield, IL 62701")))
        assertTrue(shown(view(home, R.id.recyclerPopular)).contains("Margherita"))
        // Favourites are hidden while logged out; the same row is expected to show after the login
        // below.
        assertFalse(view(home, R.id.layout_favorites).isShown)
        assertTrue("GET /downtown/moo-clover/v1/categories" in backend.requests())

        click(home, "Catering")
        assertTrue(shown(main.window.decorView).contains("Catering is not available yet."))
        assertEquals(R.id.nav_home, destination(main))

        // The login tab is found by the id of the graph it opens, inside the bottom navigation
        // view.
        main.findViewById<BottomNavigationView>(R.id.bottomNavView).findViewById<View>(R.id.login_navigation).tap()
        idle()
        val login = screen(main)
        login.findViewById<EditText>(R.id.edtEmail).setText("demo@example.com")
        login.findViewById<EditText>(R.id.edtPassword).setText("demo1234")
        login.findViewById<View>(R.id.btnLogin).tap()
        // idleFor(200) moves the looper clock on each pass, so work posted with a delay after
        // login runs before the destination is read.
        idleUntil("home again after log in") { idleFor(200); destination(main) == R.id.nav_home }
        // screen(main) is looked up afresh on each pass, since home's view after the login screen
        // need not be the one read before.
        idleUntil("the favourites row") { view(screen(main), R.id.layout_favorites).isShown }
        assertTrue(shown(view(screen(main), R.id.recyclerFavorites)).contains("Margherita"))
    }

    @Test
    fun categoryListsItemsWithPricesAndOutOfStockCannotBeOpened() {
        val main = startAt("Alfreda's Downtown")
        click(screen(main), "Drinks")
        idleUntil("the drinks") { "Espresso" in shown(screen(main)) }
        assertEquals(R.id.categoryFragment, destination(main))
        val drinks = shown(screen(main))
        assertTrue(drinks.containsAll(listOf("Cold and hot", "Lemonade", "$3.50", "Cola", "$2.50", "Espresso", "Out of stock")))
        assertFalse("$3.00" in drinks)

        // An out-of-stock item only shows a message: the destination stays on the category and no
        // request whose path ends in the item's id reaches the backend.
        click(screen(main), "Espresso")
        assertTrue(shown(main.window.decorView).contains("Espresso is out of stock."))
        assertEquals(R.id.categoryFragment, destination(main))
        assertFalse(backend.requests().any { it.endsWith("/items/it-espresso") })
    }

    @Test
    fun searchFromTheToolbarFindsItemsAndOpensOne() {
        val main = startAt("Alfreda's Downtown")
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        // Runs the toolbar's search item as a tap would; true means something handled it.
        assertTrue(toolbar.menu.performIdentifierAction(R.id.menu_search, 0))
        idle()
        val search = toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        val results = main.findViewById<View>(R.id.searchFragment)
        assertTrue(results.isShown)

        // The second argument submits the query, so each call sends a search whose path carries
        // the query, as in /search/salad.
        search.setQuery("salad", true)
        idleUntil("salads found") { "Greek salad" in shown(results) }
        assertTrue(shown(results).contains("Caesar salad"))
        assertTrue("GET /downtown/moo-clover/v1/search/salad" in backend.requests())

        search.setQuery("zzz", true)
        // A query that matches nothing shows the empty notice and hides the list.
        idleUntil("nothing found") { view(results, R.id.tvNoItem).isShown }
        assertFalse(view(results, R.id.recyclerItems).isShown)

        search.setQuery("greek", true)
        idleUntil("greek found") { "Greek salad" in shown(results) }
        click(results, "Greek salad")
        idleUntil("the item sheet") { destination(main) == R.id.itemFragment }
        assertTrue(shown(screen(main)).contains("Tomato, cucumber, feta, olives"))
    }

    @Test
    fun itemModifiersQuantityAndInstructionsGoIntoTheSavedCart() {
        val main = startAt("Alfreda's Downtown")
        // Clears lines left by earlier tests so the counts and totals below start from an empty
        // cart.
        emptyCart(main)
        openItem(main, "Pizza", "Margherita")
        val sheet = screen(main)
        val texts = shown(sheet)
        // Size must be laid out above Extra toppings: the index of the first text starting with
        // each is compared.
        assertTrue(texts.indexOfFirst { it.startsWith("Size") } < texts.indexOfFirst { it.startsWith("Extra toppings") })
        val add = sheet.findViewById<Button>(R.id.btn_add_to_cart)
        // The add button holds the price and its label on two lines; $12.99 is the price before a
        // size is picked.
        idleUntil("the item price") { add.text.toString() == "$12.99\nAdd to cart" }

        add.tap()
        // Adding with no size picked keeps the sheet open and asks for a choice from Size.
        idleUntil("the size message") { "Please select at least 1 modifiers from Size" in shown(sheet) }

        check(sheet, "Large 14\"")
        // Picking the large size moves the price from $12.99 to $16.99.
        idleUntil("the large price") { add.text.toString() == "$16.99\nAdd to cart" }
        check(sheet, "Mushrooms")
        check(sheet, "Olives")
        check(sheet, "Fresh basil")
        // With three toppings checked, raising Mushrooms to two would make four in a group that
        // allows three, so a toast refuses it.
        row(sheet, "Mushrooms").findViewById<View>(R.id.btnPlus).tap()
        assertEquals("You can choose at most 3.", ShadowToast.getTextOfLatestToast())

        // The item's own +/- and count come after the modifier rows' ones.
        last(sheet, R.id.btnPlus).tap()
        idleUntil("two of them") { (last(sheet, R.id.tvQty) as TextView).text.toString() == "2" }
        // Two large pizzas with three toppings: $41.98 is 2 × $20.99, so the toppings add $4.00 to
        // the $16.99 size.
        idleUntil("the price of two") { add.text.toString() == "$41.98\nAdd to cart" }
        sheet.findViewById<EditText>(R.id.edt_instructions).setText("well done")
        add.tap()
        idleUntil("the sheet to close") { destination(main) == R.id.categoryFragment }

        // The next start of the app loads the saved cart.
        val again = AppDriver.launchMain().also { lastMain = it }
        // The cart opens through the toolbar cart item's action view, as a person taps it.
        again.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_cart).actionView!!.tap()
        idleUntil("the cart") { destination(again) == R.id.cartFragment && "Margherita" in shown(screen(again)) }
        val line = row(screen(again), "Margherita")
        assertTrue(shown(line).containsAll(listOf("Large 14\"", "Mushrooms", "Olives", "Fresh basil", "well done")))
        assertEquals("2", (last(line, R.id.tvQty) as TextView).text.toString())
        // The count of 2 is the pizza's quantity, and the total is above the $41.98 on the add
        // button, as in the next test, where one large pizza at $16.99 totals $18.48.
        assertEquals("2 items/Total Cost $45.65", screen(again).findViewById<TextView>(R.id.tvTotal).text.toString())
    }

    @Test
    fun cartLinesChangeDeleteAndClearWithTotalAndCount() {
        val main = startAt("Alfreda's Downtown")
        emptyCart(main)
        openItem(main, "Pizza", "Margherita")
        check(screen(main), "Large 14\"")
        screen(main).findViewById<View>(R.id.btn_add_to_cart).tap()
        idleUntil("the pizza in the cart") { destination(main) == R.id.categoryFragment }
        // Back from the category list to home, where the next openItem taps Drinks.
        main.onBackPressed()
        idle()
        openItem(main, "Drinks", "Lemonade")
        screen(main).findViewById<View>(R.id.btn_add_to_cart).tap()
        idleUntil("the lemonade in the cart") { destination(main) == R.id.categoryFragment }

        main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_cart).actionView!!.tap()
        idle()
        assertEquals(R.id.cartFragment, destination(main))
        val cart = screen(main)
        val total = cart.findViewById<TextView>(R.id.tvTotal)
        assertTrue(shown(cart).containsAll(listOf("Margherita", "Large 14\"", "Lemonade")))
        // One large pizza and one lemonade: $16.99 + $3.50 = $20.49 in prices, shown as $22.32 in
        // the total.
        assertEquals("2 items/Total Cost $22.32", total.text.toString())

        // Eleven taps take the lemonade from 1 to 12; idling after each lets the row rebind before
        // the next lookup.
        repeat(11) { row(cart, "Lemonade").findViewById<View>(R.id.btnPlus).tap(); idle() }
        assertEquals("12", row(cart, "Lemonade").findViewById<TextView>(R.id.tvQty).text.toString())
        // The stock's 12 reached, + can't be pressed any more.
        assertFalse(row(cart, "Lemonade").findViewById<View>(R.id.btnPlus).isEnabled)
        // One step down leaves 11 lemonades and 1 pizza, the 12 items in the total below.
        row(cart, "Lemonade").findViewById<View>(R.id.btnMinus).tap()
        idle()
        assertEquals("12 items/Total Cost $60.74", total.text.toString())

        // Deleting asks first: the dialog names the item, and only its OK removes the line.
        row(cart, "Lemonade").findViewById<View>(R.id.btnDelete).tap()
        idle()
        assertTrue(shown(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("Lemonade") })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).tap()
        idle()
        assertFalse("Lemonade" in shown(cart))
        // Only the large pizza is left; one reads "1 item", as zero reads "0 item" after clearing.
        assertEquals("1 item/Total Cost $18.48", total.text.toString())

        // Clearing the whole cart also confirms through a dialog with the same OK button.
        assertTrue(main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_clear_cart, 0))
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).tap()
        idle()
        assertEquals("0 item/Total Cost $0.00", total.text.toString())
    }

    @Test
    fun pickedStoreLocationIsSavedAndFollowedByHomeAndLaterCalls() {
        // Granting location and giving GPS a last known position before launch lets the locations
        // sheet show distances.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.80; longitude = -89.64 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        val main = startAt("Alfreda's Downtown")
        click(screen(main), "Change")
        // Waiting for a distance text makes sure the rows read below carry distances.
        idleUntil("the locations sheet") { destination(main) == R.id.nav_locations && "4.1 mi" in shown(screen(main)) }
        val sheet = screen(main)
        // Nearest first, with the distance in miles.
        val names = shown(sheet).filter { it.startsWith("Alfreda's") }
        // With names filtered by their shared prefix, the nearer store comes first.
        assertEquals(listOf("Alfreda's Downtown", "Alfreda's Harbor"), names)
        assertEquals("4.1 mi", row(sheet, "Alfreda's Harbor").findViewById<TextView>(R.id.tvDistance).text.toString())

        // drop(before) later skips every request made before the other store was picked.
        val before = backend.requests().size
        click(sheet, "Alfreda's Harbor")
        sheet.findViewById<View>(R.id.btnSave).tap()
        idleUntil("home on the harbor") { destination(main) == R.id.nav_home && "Alfreda's Harbor" in shown(screen(main)) }
        assertTrue(shown(screen(main)).contains("400 Lake Shore Drive, Springfield, IL 62712"))
        assertTrue(PrefUtil.getCurrentApiLink(app).endsWith("/harbor/"))
        idleUntil("the harbor's menu asked for") { "GET /harbor/moo-clover/v1/categories" in backend.requests().drop(before) }
        // No call after the change may still go to the first store's path.
        assertFalse(backend.requests().drop(before).any { it.startsWith("GET /downtown/") })
    }

    @Test
    fun aboutUsAndContactUsShowTheStoreAndOpenCallAndEmail() {
        val main = startAt("Alfreda's Downtown")
        main.findViewById<BottomNavigationView>(R.id.bottomNavView).findViewById<View>(R.id.nav_about_us).tap()
        idleUntil("about us") { destination(main) == R.id.nav_about_us && "Alfreda's Downtown" in shown(screen(main)) }
        val about = screen(main)
        assertTrue(shown(about).containsAll(listOf("12 Market Street, Springfield, IL 62701", "+12175550101", "downtown@example.com")))

        // ACTION_CALL needs CALL_PHONE; with it granted, the tap gets as far as looking for an app
        // that takes the call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        view(about, R.id.layout_phone).tap()
        idle()
        // With no app resolving the call intent, the screen shows a message instead of starting
        // one.
        assertTrue(shown(main.window.decorView).contains("No app can make phone calls."))
        // Registers a handler for the call and the e-mail intents, so the same taps now start
        // activities that nextStartedActivity returns.
        handles(Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:+12175550101")))
        handles(Intent(Intent.ACTION_SEND).setType("text/plain"))
        view(about, R.id.layout_phone).tap()
        assertEquals("tel:+12175550101", shadowOf(main).nextStartedActivity.dataString)
        view(about, R.id.layout_email).tap()
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The address goes in EXTRA_EMAIL as a string array holding the store's one address.
        assertEquals(listOf("downtown@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // The side-drawer shell is started on its own, without the splash, to reach Contact us
        // from its menu.
        val drawer = Robolectric.buildActivity(SideNavActivity::class.java).setup().get()
        drawer.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_contact_us, 0)
        idle()
        // Contact us opens as a dialog fragment, so its content lives in the dialog's window, not
        // the activity's.
        val contact = (current(drawer, R.id.side_nav_host_fragment) as DialogFragment).requireDialog().window!!.decorView
        idleUntil("the contact sheet") { "+12175550101" in shown(contact) }
        assertTrue(shown(contact).containsAll(listOf("12 Market Street, Springfield, IL 62701", "downtown@example.com")))
        view(contact, R.id.layout_phone).tap()
        assertEquals("tel:+12175550101", shadowOf(drawer).nextStartedActivity.dataString)
    }

    @Test
    fun offlineShowsTheNoticeAndReloadsWhenBackAndSplashRetriesAfterAnError() {
        val main = startAt("Alfreda's Downtown")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Kept so its capabilities can be set when the connection comes back.
        val network = connectivity.activeNetwork
        // Home and the shell's search screen each show the notice, and a snackbar waits for the one
        // before it to go: time passes while waiting, as on a device, so one of them is shown.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        // Changing the shadow state alone notifies nobody; this broadcast makes the app's receiver
        // run its online check.
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        idleUntil("the offline notice") { idleFor(200); "No internet connection." in shown(main.window.decorView) }

        // Calls to the popular-items endpoint are counted before reconnecting, so a reload shows
        // as a rise above this count.
        val popularBefore = backend.requests().count { it.endsWith("/items/most_purchase") }
        shadowOf(connectivity).setDefaultNetworkActive(true)
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        idleUntil("the reload") { backend.requests().count { it.endsWith("/items/most_purchase") } > popularBefore }
        idleUntil("the notice gone") { "No internet connection." !in shown(main.window.decorView) }

        // The splash meets a backend that is down, then Retry finds it up on the same address.
        val port = ServerSocket(0).use { it.localPort }
        // Points the app at a port where nothing listens: the ServerSocket above took a free port
        // and closed at once.
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, "http://127.0.0.1:$port/")
        // Sets the stored last locations fetch to 0, so the splash goes to the backend for
        // locations.
        PrefUtil.putLastLocationsFetch(app, 0)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil("the retry button") { splash.findViewById<View>(R.id.btnRetry).isShown }
        assertTrue(ShadowToast.getTextOfLatestToast().isNotBlank())
        // A backend on the same port makes the address answer without touching the property.
        val later = StubBackend.start(port)
        try {
            splash.findViewById<View>(R.id.btnRetry).tap()
            var started: Intent? = null
            // nextStartedActivity takes one intent from the queue per pass, so other intents are
            // passed over until the main shell's comes.
            idleUntil("the main screen") {
                started = shadowOf(splash).nextStartedActivity
                started?.component?.className == BottomNavActivity::class.java.name
            }
            assertTrue("GET /v2/mobile_app/merchants/alfredas/locations" in later.requests())
        } finally {
            // Stopped here because @After stops only the backend from @Before.
            later.stop()
        }
    }

    /**
     * Launches the app and picks [location] on the locations sheet: the first-run prompt, or the
     * home bar's Change when an earlier test left another location current. The splash's fresh
     * list may land on the sheet after the tap and select the stored store again, so a home at
     * another store is changed once more, as a person would.
     */
    private fun startAt(location: String): BottomNavActivity {
        // lastMain is kept so a timed-out wait can report where this shell was.
        val main = AppDriver.launchMain().also { lastMain = it }
        // Up to three rounds: a fresh location list may reselect the stored store after the tap
        // and land home at another store, which the next round changes again.
        repeat(3) {
            idleUntil("home or the locations sheet") {
                // Either the locations sheet with the wanted store listed, or any home screen,
                // known by Change and Pizza; && binds tighter than ||.
                destination(main) == R.id.nav_locations && location in shown(screen(main)) ||
                    shown(screen(main)).containsAll(listOf("Change", "Pizza"))
            }
            if (atHome(main, location)) return main
            // Home at another store: open the sheet through Change first.
            if (destination(main) == R.id.nav_home) {
                click(screen(main), "Change")
                idleUntil("the locations sheet") { destination(main) == R.id.nav_locations && location in shown(screen(main)) }
            }
            click(screen(main), location)
            screen(main).findViewById<View>(R.id.btnSave).tap()
            // A 5 s wait whose timeout is swallowed, so a round that lost the pick goes on to the
            // next; the wait after the loop fails with the full timeout.
            runCatching { AppDriver.idleUntil("home at $location", 5_000) { atHome(main, location) } }
        }
        idleUntil("home at $location") { atHome(main, location) }
        return main
    }

    /**
     * Home counts as at the store only when its name and Pizza are both shown.
     */
    private fun atHome(main: BottomNavActivity, location: String) =
        destination(main) == R.id.nav_home && shown(screen(main)).containsAll(listOf(location, "Pizza"))

    /** The cart singleton outlives a test's app: an earlier test's lines are cleared through the cart's menu. */
    private fun emptyCart(main: BottomNavActivity) {
        // Only a shown cart count leads to clearing; a missing or hidden count view returns at
        // once.
        if (main.findViewById<TextView>(R.id.tvCartCount)?.isShown != true) return
        main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_cart).actionView!!.tap()
        idle()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_clear_cart, 0)
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).tap()
        // Back from the cart to home, waited for by Pizza showing.
        main.onBackPressed()
        idleUntil("home again") { destination(main) == R.id.nav_home && "Pizza" in shown(screen(main)) }
    }

    private fun openItem(main: BottomNavActivity, category: String, item: String) {
        click(screen(main), category)
        // Each tap waits for both its destination and the wanted text, so the next click finds the
        // row.
        idleUntil("$item listed") { destination(main) == R.id.categoryFragment && item in shown(screen(main)) }
        click(screen(main), item)
        idleUntil("the $item sheet") { destination(main) == R.id.itemFragment && item in shown(screen(main)) }
    }

    private fun handles(intent: Intent) {
        // The package manager then resolves intent to an activity of another package, so the app
        // finds a handler and starts it.
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "other.app"; name = "Handler" }
        })
    }

    /**
     * Null when the nav controller has no current destination.
     */
    private fun destination(main: BottomNavActivity) = AppDriver.navController(main).currentDestination?.id

    private fun current(activity: androidx.fragment.app.FragmentActivity, host: Int): Fragment =
        (activity.supportFragmentManager.findFragmentById(host) as NavHostFragment).childFragmentManager.fragments.last()

    /** What the current destination shows: its own view, or its dialog's window. */
    private fun screen(main: BottomNavActivity): View = current(main, R.id.main_nav_host_fragment).let {
        // showsDialog false means the dialog fragment is embedded, so its own view is used.
        if (it is DialogFragment && it.showsDialog) it.requireDialog().window!!.decorView else it.requireView()
    }

    private fun shown(view: View) = AppDriver.texts(view)

    private fun view(root: View, id: Int): View = root.findViewById(id)

    /**
     * Pre-order walk, a group before its children, so views come in layout order and last() finds
     * the final match in it.
     */
    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun last(root: View, id: Int): View = all(root).last { it.id == id }

    /**
     * Only shown views with exactly this text match; the failure lists what is shown.
     */
    private fun textView(root: View, text: String): TextView =
        all(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" among ${shown(root)}")

    /** The list row that shows [text]. */
    private fun row(root: View, text: String): View {
        var v: View = textView(root, text)
        // Climbs to the direct child of the RecyclerView; a text outside any list ends in a failed
        // cast once the parent is no View.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Taps [text] where a person would: the nearest clickable view that holds it. */
    private fun click(root: View, text: String) {
        var v: View = textView(root, text)
        // hasOnClickListeners sees listeners set with setOnClickListener; the text view itself
        // counts if it has one.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.tap()
        idle()
    }

    private fun check(root: View, modifier: String) {
        // The row's check box is tapped, not its text, and idling lets the price update.
        row(root, modifier).findViewById<CheckBox>(R.id.cbxModifier).tap()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Moves the main looper's clock on by ms, running posts due in that time.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Set by each launch so a timed-out wait can name the screen it ended on.
     */
    private var lastMain: BottomNavActivity? = null

    private fun idleUntil(what: String, condition: () -> Boolean) = try {
        // A RuntimeException from the condition, such as requireView before a view exists, counts
        // as not yet; only the timeout fails.
        AppDriver.idleUntil(what) { try { condition() } catch (e: RuntimeException) { false } }
    } catch (e: AssertionError) {
        val m = lastMain
        // Adds the current destination's resource name and the shown texts of the screen and of
        // the whole window.
        throw AssertionError(e.message + (if (m == null) "" else " at ${m.resources.getResourceEntryName(destination(m)!!)}: ${shown(screen(m))} / ${shown(m.window.decorView)}"))
    }
}
