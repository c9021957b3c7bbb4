/*
 * Feeds a push token and a data message to FCMService and follows the result into the app. With a
 * customer logged in, onNewToken must store the token on that customer. onMessageReceived, given
 * title, content and image data, must post one notification on the default channel. Sending that
 * notification's content intent must start SplashActivity, and the main shell opened from that
 * intent must show a dialog with the same title and content.
 */
package com.braronia.app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.braronia.app.AppDriver
import com.braronia.app.R
import com.braronia.app.splash.SplashActivity
import com.braronia.core.data.repository.UserRepository
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    @Test
    fun aPushMessageIsNotifiedAndOpensTheAppOnItsTitleAndContent() {
        val backend = AppDriver.startBackend()
        try {
            val app = RuntimeEnvironment.getApplication()
            AppDriver.pickStore(AppDriver.launchMain(), "Alfreda's Downtown")
            val service = Robolectric.buildService(FCMService::class.java).create().get()

            // A new token goes on the logged-in customer.
            val users = UserRepository(app, "soo_alfredas_db")
            runBlocking { users.login("demo@example.com", "demo1234") }
            // The stored customer is polled on Dispatchers.IO until the login has been saved, so
            // the token has a customer to be stored on.
            AppDriver.idleUntil("the customer to be stored") { runBlocking(Dispatchers.IO) { users.getLoggedUser() } != null }
            // Firebase calls onNewToken on a worker thread.
            thread { service.onNewToken("fcm-token-1") }.join()
            AppDriver.idleUntil("the token on the customer") { runBlocking(Dispatchers.IO) { users.getLoggedUser() }?.fcmToken == "fcm-token-1" }

            // The image is a file URI to the launcher icon, resolved against the test's working
            // directory.
            val image = File("../src/main/res/mipmap/ic_launcher.png").toURI().toString()
            service.onMessageReceived(RemoteMessage.Builder("alfredas@fcm.googleapis.com")
                .addData("title", "Pizza night").addData("content", "Two for one until 9 pm").addData("image", image)
                .build())

            val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // single fails if the message posted no notification or more than one.
            val notification = shadowOf(manager).allNotifications.single()
            val channel = app.getString(R.string.default_notification_channel_id)
            assertEquals(channel, notification.channelId)
            // The channel must also exist on the manager, not just be named on the notification.
            assertNotNull(manager.getNotificationChannel(channel))
            assertEquals("Pizza night", notification.extras.getString(Notification.EXTRA_TITLE))
            assertEquals("Two for one until 9 pm", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

            notification.contentIntent.send()
            // Started intents are drained one by one until the splash screen's intent is found.
            // The sequence ends at null, and first then throws if none matched.
            val opened = generateSequence { shadowOf(app).nextStartedActivity }
                .first { it.component?.className == SplashActivity::class.java.name }
            val main = AppDriver.launchMain(opened)
            assertEquals(R.id.nav_home, AppDriver.navController(main).currentDestination?.id)
            val shown = ShadowDialog.getShownDialogs().map { AppDriver.texts(it.window!!.decorView) }
            assertTrue(shown.toString(), shown.any { it.containsAll(listOf("Pizza night", "Two for one until 9 pm")) })
        } finally {
            AppDriver.stopBackend(backend)
        }
    }
}
