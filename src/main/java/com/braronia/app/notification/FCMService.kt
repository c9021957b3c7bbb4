/*
 * Receives Firebase Cloud Messaging data messages and turns each one that has both a title and a
 * content into a system notification that opens SplashActivity with the same values as extras. The
 * optional image entry is downloaded inline into the large icon, and the launcher icon is used
 * when there is no image or the download fails. When Firebase issues a new registration token, the
 * stored user record, if one exists, gets the token and is written back through UserRepository.
 */
package com.braronia.app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.braronia.app.BuildConfig
import com.braronia.app.R
import com.braronia.app.splash.SplashActivity
import com.braronia.core.data.repository.UserRepository
import com.braronia.core.util.isNotNullOrEmpty

import java.io.IOException
import kotlinx.coroutines.runBlocking
import java.net.URL

import timber.log.Timber

class FCMService : FirebaseMessagingService() {

    /**
     * Messages without a title or content post no notification, but their data is still logged. An
     * exception while posting is logged and swallowed, and it also skips the data log loop.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("From: ${remoteMessage.from}")

        try {
            val map = remoteMessage.data
            val title = map["title"]
            val content = map["content"]
            val imageUrl = map["image"]
            if(title.isNotNullOrEmpty() && content.isNotNullOrEmpty()) {
                showNotification(title!!, content!!, imageUrl)
            }

            for ((key, value) in map) {
                Timber.d("Message data $key : $value")
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    override fun onNewToken(token: String) {
        Timber.d("Refreshed token: $token")
        val userRepository = UserRepository(application, BuildConfig.DB_NAME)
        // runBlocking holds the calling thread until getUserData returns. When no user is stored
        // yet, this method returns without writing the token.
        val user = runBlocking { userRepository.getUserData() }
        if(user == null) {
            return
        }
        user.fcmToken = token
        userRepository.updateUser(user)
    }

    private fun showNotification(
        title: String, content: String, imageUrl: String?
    ) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        intent.putExtra("image", imageUrl)
        // addNextIntentWithParentStack puts SplashActivity on top of its declared parent
        // activities, so Back from the opened screen follows that hierarchy.
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(intent)
        // PendingIntents for the same component and request code compare equal regardless of
        // extras. FLAG_UPDATE_CURRENT therefore refreshes the extras of that shared one.
        // FLAG_IMMUTABLE is required when targeting API 31 or higher.
        val pendingIntent: PendingIntent = stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(
            this,
            getString(R.string.default_notification_channel_id)
        )
        builder.setSmallIcon(R.mipmap.ic_launcher)
        // The image download runs synchronously here, before the notification is built and posted.
        builder.setLargeIcon(uriToBitmap(imageUrl))
        builder.setContentTitle(title)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        builder.setAutoCancel(true)
        builder.setContentText(content)
        builder.setContentIntent(pendingIntent)
        // toInt keeps only the low 32 bits of the millisecond clock; for example 4294967297 ms
        // becomes id 1. Posts made at different milliseconds get different ids, so they stack
        // instead of replacing each other.
        val m = (System.currentTimeMillis()).toInt()
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Re-creating an existing channel id on every post keeps
        // the user's own importance setting for that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    getString(R.string.default_notification_channel_id),
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            builder.setChannelId(getString(R.string.default_notification_channel_id))
        }
        notificationManager.notify(m, builder.build())
    }

    /**
     * A null URL gives the launcher icon. An IOException, including a malformed URL, also falls
     * back to it. decodeStream can return null for content that is not an image, which leaves the
     * large icon unset.
     */
    private fun uriToBitmap(selectedFileUri: String?): Bitmap? {
        return try {
            if(selectedFileUri == null) {
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            } else {
                URL(selectedFileUri).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: IOException) {
            Timber.e(e)
            BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        }
    }

    /**
     * Returns true if any task returned by getRunningTasks has a base activity in this app's
     * package. Since API 21 that call returns only the caller's own tasks.
     */
    @Suppress("DEPRECATION")
    fun isRunning(ctx: Context): Boolean {
        val activityManager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = activityManager.getRunningTasks(Int.MAX_VALUE)
        for (task in tasks) {
            if (ctx.packageName.equals(task.baseActivity!!.packageName, ignoreCase = true))
                return true
        }
        return false
    }
}
