/*
 * Runs the checkout and user repositories under Robolectric against a StubBackend whose address is
 * put into the RetrofitClient.BACKEND_PROPERTY system property before each test and cleared, with
 * the server stopped, after it. The category test loads the store locations, makes one current and
 * waits until the stored API link matches it, then reads categories once from the server and once
 * after stopping it. The card test checks tokenizeCard for a known key, an unknown key and a
 * changed card number. The guest test seeds preferences and reads the address through
 * UserRepository. LiveData answers are awaited by polling the main looper.
 */
package com.braronia.core.data.repository

import android.os.Looper
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.retrofit.RetrofitClient
import com.braronia.core.models.Address
import com.braronia.core.models.Category
import com.braronia.core.util.PrefUtil
import com.braronia.stubs.backend.StubBackend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.braronia.core.SooCoreApp
import com.braronia.core.card.CloverCard
import com.braronia.core.card.PostCloverCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = SooCoreApp::class)
class RepositoryBackendTest {

    private lateinit var backend: StubBackend

    @Before
    fun startBackend() {
        backend = StubBackend.start(0)
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        // System properties live for the whole JVM, so this one is cleared to keep the stopped
        // server's address from reaching later tests.
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY)
        backend.stop()
    }

    /**
     * Checks the condition first and, while it is false, idles the main looper and sleeps 20 ms;
     * Robolectric only runs posted tasks such as LiveData updates when its looper is idled. After
     * 20 seconds the next false check fails the test with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Keeps every emission and waits for the latest to be a SUCCESS with a non-empty list, so
     * loading states and an empty success are passed over.
     */
    private fun served(live: androidx.lifecycle.LiveData<Resource<List<Category>>>): List<Category> {
        val seen = ArrayList<Resource<List<Category>>>()
        live.observeForever { seen.add(it) }
        waitFor { seen.lastOrNull()?.status == Status.SUCCESS && !seen.last().data.isNullOrEmpty() }
        return seen.last().data!!
    }

    @Test
    fun categoriesFromTheServerAreStoredInRoomAndServed() {
        val app = RuntimeEnvironment.getApplication()
        val repository = CheckoutRepository(app, "core_test_db")

        // The store locations come from the fixed API address, which the setting points here.
        val located = runBlocking(Dispatchers.IO) { repository.getLocations("alfredas") }
        // The result's text is the failure message, so a failed lookup shows what went wrong.
        assertTrue(located.toString(), located is Result.Success)
        // The !! fails the test if no location is given back after the lookup.
        val location = runBlocking(Dispatchers.IO) { repository.getLocation() }!!
        repository.setCurrentLocation(location)
        // The stored link is polled rather than read once, so the test does not depend on
        // setCurrentLocation writing it before it returns.
        waitFor { PrefUtil.getCurrentApiLink(app) == location.apiLink }
        // This confirms the category requests below reach this stub server.
        assertTrue(location.apiLink!!.startsWith(backend.url()))

        val fetched = served(repository.getCategories(true, null))
        assertEquals(listOf("Catering", "Drinks", "Pizza", "Salads"), fetched.map { it.name })
        // Every category carries the current location's uuid.
        assertTrue(fetched.all { it.locationId == location.uuid })

        // Fetched just now, so with the server gone the stored answer is served from Room.
        backend.stop()
        val stored = served(repository.getCategories(false, null))
        // Uuids are compared in order, so the stored answer must be the same list in the same
        // order.
        assertEquals(fetched.map { it.uuid }, stored.map { it.uuid })
    }

    @Test
    fun cardTokenAddressFollowsTheBackendSetting() {
        val repository = CheckoutRepository(RuntimeEnvironment.getApplication(), "core_test_db")
        val card = PostCloverCard().apply {
            // 4111111111111111 passes the Luhn check.
            card = CloverCard().apply { number = "4111111111111111"; expMonth = "12"; expYear = "2030"; cvv = "123" }
        }
        val token = runBlocking { repository.tokenizeCard("pk-downtown-0001", card) }
        // If the answer is not a Success, the cast throws and fails the test.
        assertTrue(token.toString(), (token as Result.Success).data?.id!!.startsWith("clv_1111"))
        assertTrue(runBlocking { repository.tokenizeCard("unknown-key", card) } is Result.Error)
        // Changing only the last digit makes the number fail the Luhn check.
        card.card?.number = "4111111111111112"
        assertEquals(Result.Error("Invalid card number"), runBlocking { repository.tokenizeCard("pk-downtown-0001", card) })
    }

    @Test
    fun aGuestsSavedAddressIsFoundWhenNoneIsStoredLocally() {
        val app = RuntimeEnvironment.getApplication()
        // Only a guest address in preferences is set up, and the test expects getAddress to find
        // it through a separate database, guest_address_db.
        PrefUtil.putGuestAddresses(app, arrayListOf(Address().apply { address = "1 Main St"; city = "Springfield" }))
        val found = runBlocking(Dispatchers.IO) { UserRepository(app, "guest_address_db").getAddress() }
        assertEquals("1 Main St", found?.address)
    }
}
