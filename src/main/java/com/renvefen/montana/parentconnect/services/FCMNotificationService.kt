/*
 * Handles Firebase Cloud Messaging callbacks for the app. Each incoming message is logged in full,
 * and only a message with a notification part is shown as a system notification. Data-only
 * messages are logged and nothing else. A refreshed registration token is stored through
 * LoginUserPrefManager. To show a message, the code first registers the channel on API 26+, then
 * builds the notification on that same channel id, and tapping it reopens SplashActivity in a
 * fresh task.
 */
package com.renvefen.montana.parentconnect.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.splash.SplashActivity
import com.renvefen.montana.parentconnect.base.MontanaApp
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FCMNotificationService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        MontanaApp.log("onMessageReceived", remoteMessage.toString())
        MontanaApp.log(
            "onMessageReceived",
            remoteMessage.notification?.title ?: "No Title"
        )
        MontanaApp.log("onMessageReceived", remoteMessage.notification?.body ?: "No Body")
        MontanaApp.log("onMessageReceived", remoteMessage.data.toString())
        // Only the notification part is displayed, and the data map is not used beyond the log
        // line above. A missing title or body is shown as an empty string rather than skipping the
        // notification.
        if (remoteMessage.notification != null) {
            showNotification(
                remoteMessage.notification?.title ?: "",
                remoteMessage.notification?.body ?: ""
            )
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // A new token overwrites the previous one under the same key, so getFCMToken always
        // returns the latest token received.
        LoginUserPrefManager.saveFCMToken(applicationContext, token)
    }

    private fun showNotification(textTitle: String, textContent: String) {
        // On API 26+ a notification posted to a channel that does not exist is not shown, so the
        // channel is registered before every build. Creating a channel that already exists does
        // not reset the importance or other settings the user has changed.
        createNotificationChannel()
        // The channel id comes from the same string resource that createNotificationChannel uses,
        // which keeps the builder and the registered channel in step.
        val builder = getString(R.string.default_notification_channel_id)
            .let {
                NotificationCompat.Builder(this, it)
                    .setSmallIcon(R.drawable.ic_noti_icon)
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_noti_large_icon
                        )
                    )
                    .setContentTitle(textTitle)
                    .setContentText(textContent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(textContent))
                    // Set the intent that will fire when the user taps the notification
                    .setContentIntent(getDefaultPendingIntent())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
            }
        // The id is drawn from 0..1000 inclusive, which gives 1001 values, so separate messages
        // usually stack. A repeated id replaces the visible notification that has that id.
        with(NotificationManagerCompat.from(this)) {
            // notification id picked at random from 0..1000
            notify((0..1000).random(), builder.build())
        }
    }

    private fun getDefaultPendingIntent(): PendingIntent {
        val defaultIntent = Intent(this, SplashActivity::class.java)
        // NEW_TASK is required to start an activity from a service context. Combined with
        // CLEAR_TASK, it wipes any existing task so the app restarts at the splash screen.
        defaultIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 and the identical intent make every call resolve to the same
        // PendingIntent. This works because the intent carries no extras that would need updating.
        return PendingIntent.getActivity(
            this,
            0,
            defaultIntent, 0
        )
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.default_notification_channel_Name)
            // On API 26+ this channel importance decides how intrusive the notification is. The
            // builder's PRIORITY_DEFAULT only takes effect on older versions.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(
                getString(R.string.default_notification_channel_id),
                name,
                importance
            ).apply {
                enableLights(true)
                lightColor = Color.BLUE
                setShowBadge(true)
                // PUBLIC shows the full title and text on the lock screen.
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            // Register the channel with the system
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
