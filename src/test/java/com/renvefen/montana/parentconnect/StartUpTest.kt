/*
 * Covers start-up: the splash version check and its dialogs, the login form, and a stored sign-in
 * that skips login. setVersions rewrites the first appVersions entry in the server state before
 * the splash opens, so each test chooses whether the app is current, outdated or must log out. The
 * offline case points the parentconnect.baseUrl system property at another address and restores it
 * in finally.
 */
package com.renvefen.montana.parentconnect

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.renvefen.montana.parentconnect.activities.login.LoginActivity
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.activities.splash.SplashActivity
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.Status
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartUpTest : AppTest() {

    private fun openSplash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * All three values are stored as strings in the server's JSON, force_logout as "true" or
     * "false".
     */
    private fun setVersions(min: String, current: String, forceLogout: String) {
        server.state().getAsJsonArray("appVersions")[0].asJsonObject.apply {
            addProperty("min_version", min)
            addProperty("current_version", current)
            addProperty("force_logout", forceLogout)
        }
    }

    @Test
    fun splashChecksTheVersionThenOpensLogin() {
        val splash = openSplash()
        waitFor("login screen") { shadowOf(splash).peekNextStartedActivity() != null }
        // With the server's default versions the splash goes straight to login.
        assertEquals(LoginActivity::class.java.name, splash.startedActivityClass())
    }

    @Test
    fun anUnauthorisedAnswerIsAnError() {
        // Checks only the Resource factory: an answer built through error with code 401 has ERROR
        // status.
        assertEquals(Status.ERROR, Resource.error(401, "Unauthorized", null).status)
    }

    @Test
    fun newerVersionShowsTheUpdateDialogAndSkipGoesToLogin() {
        // Current 18 above minimum 17 brings up the update dialog, and its neutral button goes on
        // to login.
        setVersions("17", "18", "false")
        val splash = openSplash()
        waitFor("update dialog") { latestDialog()?.isShowing == true }
        assertTrue(latestDialog()!!.message().startsWith("You are using older version of ParentConnect"))
        latestDialog()!!.click(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(LoginActivity::class.java.name, splash.startedActivityClass())
    }

    @Test
    fun requiredVersionWithForcedLogoutClearsTheUserAndCloseAppFinishes() {
        signIn()
        // Minimum and current both 18 with force_logout "true": the user stored by signIn is
        // already cleared when the dialog shows, and the negative button finishes the splash.
        setVersions("18", "18", "true")
        val splash = openSplash()
        waitFor("update dialog") { latestDialog()?.message()?.startsWith("You are using") == true }
        assertNull(LoginUserPrefManager.getUser(context))
        latestDialog()!!.click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun unreachableServerShowsTheOfflineDialog() {
        // The earlier value is saved so finally can put it back whatever the outcome, letting
        // later tests reach the server again.
        val url = System.getProperty("parentconnect.baseUrl")
        System.setProperty("parentconnect.baseUrl", "http://127.0.0.1:9/")
        try {
            val splash = openSplash()
            waitFor("offline dialog") { latestDialog()?.isShowing == true }
            assertEquals("Please check your internet connection.", latestDialog()!!.message())
            // The neutral button on the offline dialog finishes the splash.
            latestDialog()!!.click(DialogInterface.BUTTON_NEUTRAL)
            assertTrue(splash.isFinishing)
        } finally {
            System.setProperty("parentconnect.baseUrl", url)
        }
    }

    @Test
    fun signInStoresTheUserAndOpensMain() {
        val main = signIn()
        // The stored user holds the student's first name and the stored credential the typed
        // username; the header shows the full name.
        assertEquals("Asha", LoginUserPrefManager.getUser(context)!!.studentFirstName)
        assertEquals("parent1", LoginUserPrefManager.getLoginCredential(context)!!.username)
        assertEquals("Asha Rao", main.findViewById<TextView>(R.id.usernameTV).text.toString())
    }

    @Test
    fun loginValidatesEmptyFieldsAndShowsTheServersRefusal() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Empty fields are checked in order, username then password, each with its own toast.
        login.findViewById<View>(R.id.signInBTN).performClick()
        assertEquals("Please enter username", lastToast())
        login.findViewById<TextView>(R.id.userNameET).text = "parent1"
        login.findViewById<View>(R.id.signInBTN).performClick()
        assertEquals("Please enter password", lastToast())
        login.findViewById<TextView>(R.id.passwordET).text = "wrong"
        login.findViewById<View>(R.id.signInBTN).performClick()
        // A wrong password produces the refusal toast and leaves no user stored.
        waitForToast("Invalid username or password")
        assertNull(LoginUserPrefManager.getUser(context))
    }

    @Test
    fun storedUserGoesStraightToMain() {
        signIn()
        // A stored user makes LoginActivity start MainActivity and finish itself at once.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, login.startedActivityClass())
        assertTrue(login.isFinishing)
    }
}
