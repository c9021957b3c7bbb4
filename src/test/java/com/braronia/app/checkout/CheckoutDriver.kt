package com.braronia.app.checkout

import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import com.braronia.app.AppDriver
import com.braronia.app.checkout.infos.InfosFragment
import com.braronia.app.R
import com.braronia.app.item.ItemFragmentArgs
import com.braronia.app.location.LocationsFragment
import com.braronia.app.main.BottomNavActivity
import com.braronia.app.tap
import com.braronia.core.cart.CartManager
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.util.PrefUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Test support for the checkout jobs: the app started from its launcher, a cart filled through
 * the item screen, the cart's checkout button and the CheckoutActivity the shell starts.
 */
object CheckoutDriver {

    /**
     * The main shell on the store location [slug] (picked on the locations screen, as the shell
     * prompts for it), with [items] (item uuids) added one by one through the item screen.
     */
    fun mainWithCart(slug: String, vararg items: String): BottomNavActivity {
        // A former screen's started activities are dropped, so the splash's start is the next one.
        val main = AppDriver.launchMain()
        val manager = CheckoutManager.getInstance(main.application)
        // The cart and checkout managers are process singletons: a former test's cart is cleared.
        manager.clear()
        val cart = CartManager.getInstance(main.application)
        val nav = AppDriver.navController(main)
        val host = R.id.main_nav_host_fragment
        val settled = { manager.getApiKey()?.contains(slug) == true }
        val current = runBlocking(Dispatchers.IO) { StoreRepository(main.application, "demo_store_db").getCurrentLocation()?.uuid }
        if (current == "loc-$slug") {
            AppDriver.idleUntil("the settings of $slug") { settled() }
        } else {
            // No location yet: the shell prompts for one. Another one: the locations screen is opened.
            if (current == null) AppDriver.idleUntil("the locations prompt") { top(main, host) is LocationsFragment }
            else nav.navigate(R.id.nav_locations)
            AppDriver.idleUntil("the locations") { rows(top(main, host).view, R.id.recyclerLocations).size == 2 }
            // The person answers the screen's location request (denied), which the shell's next result waits behind.
            shadowOf(main).lastRequestedPermission?.let { asked ->
                main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            }
            rows(top(main, host).view, R.id.recyclerLocations).first { "Alfreda's ${slug.replaceFirstChar { it.uppercase() }}" in AppDriver.texts(it) }.tap()
            AppDriver.idleUntil { true }
            top(main, host).requireView().findViewById<View>(R.id.btnSave).tap()
            AppDriver.idleUntil("the settings of $slug") { settled() }
        }
        for (entry in items) {
            // "uuid*n" adds n units: the item screen's + pressed n-1 times.
            val uuid = entry.substringBefore('*')
            val qty = entry.substringAfter('*', "1").toInt()
            val item = runBlocking { StoreRepository(main.application, "demo_store_db").getFullItem(uuid) }.data!!
            val before = cart.cartSize
            nav.navigate(R.id.itemFragment, ItemFragmentArgs(item).toBundle())
            AppDriver.idleUntil("the item screen") { top(main, R.id.main_nav_host_fragment).view != null }
            val itemView = top(main, R.id.main_nav_host_fragment).requireView()
            repeat(qty - 1) { itemView.findViewById<View>(R.id.btnPlus).tap(); AppDriver.idleUntil { true } }
            itemView.findViewById<View>(R.id.btn_add_to_cart).tap()
            AppDriver.idleUntil("$uuid in the cart") { cart.cartSize > before }
        }
        return main
    }

    /** The cart screen's checkout button pressed; returns the intent the shell started, if any. */
    fun pressCheckout(main: BottomNavActivity): android.content.Intent? {
        AppDriver.navController(main).navigate(R.id.cartFragment)
        AppDriver.idleUntil("the cart") { top(main, R.id.main_nav_host_fragment).view != null }
        while (shadowOf(main).nextStartedActivity != null) continue
        top(main, R.id.main_nav_host_fragment).requireView().findViewById<View>(R.id.btnCheckout).tap()
        var started: android.content.Intent? = null
        AppDriver.idleUntil("the store status") {
            started = started ?: shadowOf(main).nextStartedActivity?.takeIf { it.component != null }
            started != null || dialogTexts().isNotEmpty()
        }
        // The shell goes to the background under the checkout, as on a device.
        if (started != null) AppDriver.shells[main]?.pause()?.stop()
        return started
    }

    /** CheckoutActivity built from the shell's intent, on its order-type step. */
    fun openCheckout(vararg items: String): Pair<BottomNavActivity, CheckoutActivity> =
        openCheckoutAt("downtown", *items)

    fun openCheckoutAt(slug: String, vararg items: String): Pair<BottomNavActivity, CheckoutActivity> {
        val main = mainWithCart(slug, *items)
        val intent = pressCheckout(main)
        assertEquals("dialog: ${dialogTexts()}", CheckoutActivity::class.java.name, intent?.component?.className)
        return main to checkoutFrom(intent!!)
    }

    /** CheckoutActivity built from the intent the shell started, once its order types show. */
    fun checkoutFrom(intent: android.content.Intent): CheckoutActivity {
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().get()
        AppDriver.idleUntil("the order types") { rows(checkout, R.id.recyclerOrderType).isNotEmpty() }
        return checkout
    }

    /** The fragment on top of the nav host [hostId] (a sheet included). */
    fun top(activity: FragmentActivity, hostId: Int = R.id.checkout_nav_host_fragment): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(hostId) as NavHostFragment
        return host.childFragmentManager.fragments.last()
    }

    fun view(activity: FragmentActivity, id: Int): View = top(activity).requireView().findViewById(id)

    fun click(activity: FragmentActivity, id: Int) {
        view(activity, id).tap()
        AppDriver.idleUntil { true }
    }

    /** The rows of a list on the top fragment. */
    fun rows(activity: FragmentActivity, listId: Int): List<View> = rows(top(activity).view, listId)

    fun rows(fragmentView: View?, listId: Int): List<View> {
        fragmentView ?: return emptyList()
        val list = fragmentView.findViewById<RecyclerView>(listId) ?: return emptyList()
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Taps the row of [listId] that shows [text]. */
    fun tapRow(activity: FragmentActivity, listId: Int, text: String) {
        rows(activity, listId).first { text in AppDriver.texts(it) }.tap()
        AppDriver.idleUntil { true }
        Thread.sleep(300)
        AppDriver.idleUntil { true }
    }

    /** Whether the row showing [text] carries its check mark. */
    fun checked(activity: FragmentActivity, listId: Int, text: String): Boolean =
        rows(activity, listId).first { text in AppDriver.texts(it) }.findViewById<View>(R.id.iconChecked).visibility == View.VISIBLE

    /** Selects the row showing [text] unless it is already selected (a second tap clears it). */
    fun select(activity: FragmentActivity, listId: Int, text: String) {
        if (!checked(activity, listId, text)) tapRow(activity, listId, text)
        AppDriver.idleUntil("$text selected") { checked(activity, listId, text) }
    }

    fun type(activity: FragmentActivity, id: Int, text: String) {
        (view(activity, id) as EditText).setText(text)
        AppDriver.idleUntil { true }
    }

    /** Waits until the top fragment of the checkout graph is a [type], with its view. */
    fun <T : Fragment> waitFor(activity: FragmentActivity, type: Class<T>): T {
        AppDriver.idleUntil(type.simpleName) { type.isInstance(top(activity)) && top(activity).view != null }
        AppDriver.idleUntil { true }
        return type.cast(top(activity))!!
    }

    fun string(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)

    /** Waits until the activity (a snackbar included) or the top sheet shows [text]. */
    fun waitForText(activity: FragmentActivity, text: String) {
        AppDriver.idleUntil("'$text' among ${texts(activity)} and ${top(activity)}: ${sheetTexts(activity)}") {
            text in texts(activity) || text in sheetTexts(activity)
        }
    }

    /** What the top sheet's window shows (its snackbars included). */
    fun sheetTexts(activity: FragmentActivity): List<String> =
        (top(activity) as? DialogFragment)?.dialog?.window?.decorView?.let { AppDriver.texts(it) } ?: emptyList()

    /** The order type step, then the infos step with [orderType] and [payMethod] chosen. */
    fun toInfos(checkout: CheckoutActivity, orderType: String, payMethod: String) {
        select(checkout, R.id.recyclerOrderType, orderType)
        AppDriver.idleUntil("the pay methods") { rows(checkout, R.id.recyclerPayMethod).any { payMethod in AppDriver.texts(it) } }
        select(checkout, R.id.recyclerPayMethod, payMethod)
        click(checkout, R.id.btnNext)
        waitFor(checkout, InfosFragment::class.java)
    }

    fun fillInfos(checkout: CheckoutActivity, name: String, email: String, phone: String) {
        // A guest kept from an earlier order is loaded (by the step and by its screen) and shown
        // read-only: a person waits for it to settle, then opens the fields with Edit.
        if (PrefUtil.getGuest(checkout) != null) {
            var shownSince = Long.MAX_VALUE
            AppDriver.idleUntil("the kept guest") {
                if (!view(checkout, R.id.tvEditInfo).isShown) shownSince = Long.MAX_VALUE
                else shownSince = minOf(shownSince, System.currentTimeMillis())
                System.currentTimeMillis() - shownSince > 500
            }
        }
        if (view(checkout, R.id.tvEditInfo).isShown) click(checkout, R.id.tvEditInfo)
        type(checkout, R.id.edtName, name)
        type(checkout, R.id.edtEmail, email)
        type(checkout, R.id.edtPhone, phone)
    }

    /** The dialog on top, if one shows. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()
        ?.takeIf { it.isShowing && it.findViewById<View>(R.id.progress_content) == null }

    fun dialogTexts(): List<String> = dialog()?.let { AppDriver.texts(it.window!!.decorView) } ?: emptyList()

    fun texts(activity: Activity): List<String> = AppDriver.texts(activity)

    fun allViews(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) }
        else listOf(view)
}
