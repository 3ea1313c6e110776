/*
 * Creates FCMNotificationService through Robolectric, calls it directly and checks its two
 * outcomes. A received message posts one notification whose tap intent targets SplashActivity. A
 * new token must reach the server for parent1 once sign-in completes.
 */
package com.renvefen.montana.parentconnect

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.renvefen.montana.parentconnect.activities.splash.SplashActivity
import com.renvefen.montana.parentconnect.services.FCMNotificationService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    @Test
    fun aMessageShowsANotificationThatOpensSplash() {
        val service = Robolectric.buildService(FCMNotificationService::class.java).create().get()
        // The bundle uses the Firebase gcm.n keys so the RemoteMessage carries a notification with
        // this title and body.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Holiday")
            putString("gcm.n.body", "School is closed on Friday")
        }))
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Holiday", shadowOf(notification).contentTitle)
        assertEquals("School is closed on Friday", shadowOf(notification).contentText)
        // savedIntent is the intent wrapped by the notification's PendingIntent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
    }

    @Test
    fun aNewTokenIsSentWithTheNextLogin() {
        // The token is given before signing in; the server must hold it for parent1 after sign-in.
        Robolectric.buildService(FCMNotificationService::class.java).create().get().onNewToken("token-42")
        signIn()
        assertEquals("token-42", server.fcmTokenOf("parent1"))
    }
}
