package com.renvefen.montana.parentconnect

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.renvefen.montana.parentconnect.activities.login.LoginActivity
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.activities.splash.SplashActivity
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartUpTest : AppTest() {

    @Test
    fun splashChecksTheVersionThenOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("login screen") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, splash.startedActivityClass())
    }

    @Test
    fun signInStoresTheUserAndOpensMain() {
        val main = signIn()
        assertEquals("Asha", LoginUserPrefManager.getUser(context)!!.studentFirstName)
        assertEquals("parent1", LoginUserPrefManager.getLoginCredential(context)!!.username)
        assertEquals("Asha Rao", main.findViewById<TextView>(R.id.usernameTV).text.toString())
    }
}
