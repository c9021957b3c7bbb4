package com.braronia.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.main.BottomNavActivity
import com.braronia.app.splash.SplashActivity
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.retrofit.RetrofitClient
import com.braronia.stubs.backend.StubBackend
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Taps the view as a person can: only while it is shown and enabled (performClick checks neither). */
fun View.tap() {
    assertTrue("tapped while not shown: $this", isShown)
    assertTrue("tapped while disabled: $this", isEnabled)
    performClick()
}

/**
 * Test support: the stand-in backend on this machine, and the app started from its launcher
 * (SplashActivity) the way a person starts it, through to the main shell.
 */
object AppDriver {

    /** Starts the stand-in backend on a free port and points the app's setting at it. */
    fun startBackend(): StubBackend {
        val backend = StubBackend.start(0)
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, backend.url())
        return backend
    }

    fun stopBackend(backend: StubBackend) {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY)
        backend.stop()
    }

    /** Runs the main looper, letting background work land, until [condition] holds. */
    fun idleUntil(what: String = "condition", timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * SplashActivity, started by [intent] (or as the launcher starts it), loads locations and
     * settings, then starts the main shell, which is opened here.
     */
    fun launchMain(intent: android.content.Intent? = null): BottomNavActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        var started: android.content.Intent? = null
        idleUntil("the splash to open the main screen") {
            // other intents (a permission request) may stand in the queue of started activities
            val next = shadowOf(splash).nextStartedActivity
            if (next?.component?.className == BottomNavActivity::class.java.name) started = next
            started != null
        }
        val controller = Robolectric.buildActivity(BottomNavActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        shells[controller.get()] = controller
        return controller.get()
    }

    /** The shells started, each with its controller, so a shell can step back while checkout runs. */
    val shells = HashMap<BottomNavActivity, ActivityController<BottomNavActivity>>()

    /** Waits until [checkout] has placed its order and closed itself, which it does after a short delay. */
    fun waitForOrder(checkout: Activity) = idleUntil("the order placed") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        checkout.isFinishing
    }

    /** On a first run with several stores the app asks for one; its settings then reach checkout. */
    fun pickStore(main: BottomNavActivity, name: String) {
        val checkout = CheckoutManager.getInstance(main.application)
        idleUntil("the store prompt") {
            navController(main).currentDestination?.id == R.id.nav_locations || checkout.getOrderTypes() != null
        }
        // Singletons outlive a test: a store picked by an earlier one is kept.
        if (checkout.getOrderTypes() != null) return
        val sheet = shownSheet(main)
        val rows = sheet.findViewById<RecyclerView>(R.id.recyclerLocations)
        idleUntil("the stores listed") { rows.childCount > 1 }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { name in texts(it) }.tap()
        sheet.findViewById<View>(R.id.btnSave).tap()
    }

    /** The bottom sheet the main screen shows now (a dialog destination). */
    fun shownSheet(main: BottomNavActivity) = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
        .childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireDialog()

    fun navController(activity: BottomNavActivity): NavController =
        Navigation.findNavController(activity, R.id.main_nav_host_fragment)

    /** Every shown text under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
