/*
 * Base for the app's Robolectric tests: it starts one SchoolServer, points the app at it through
 * the parentconnect.baseUrl system property, and offers helpers that sign in, drive views, menus
 * and dialogs, answer pickers and wait. Network answers come on other threads, so waitFor and idle
 * spin the main looper in short sleeps until a condition holds or time runs out.
 */
package com.renvefen.montana.parentconnect

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.renvefen.montana.parentconnect.activities.WebViewActivity
import com.renvefen.montana.parentconnect.activities.login.LoginActivity
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer
import java.io.File

/**
 * Runs the app under Robolectric against the stand-in school server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Started on first use and then shared by every test that sees this companion.
         */
        val server: SchoolServer by lazy {
            // start returns the server's base address, which becomes the app's API root.
            SchoolServer().also { System.setProperty("parentconnect.baseUrl", it.start()) }
        }
    }

    val context: android.content.Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetServer() {
        server.reset()
        // Each Robolectric sandbox has its own server, so the address is set for every test.
        System.setProperty("parentconnect.baseUrl", server.baseUrl)
        // A device always has an id; Robolectric's has none until set.
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
    }

    /** Runs the main looper until the condition holds, while the network answers on other threads. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // Gives up after ten seconds in total.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The failure message carries the last toast, which often tells why the screen never
            // reached the condition.
            assertTrue("timed out waiting for $what (last toast: ${lastToast()})", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Unlike waitFor it always runs the full time, 300 ms by default, for work that has no
     * condition to wait on.
     */
    fun idle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * The label's last toast is read when the wait starts; waitFor's own failure message adds the
     * toast at the timeout.
     */
    fun waitForToast(text: String) = waitFor("toast \"$text\" (last: ${lastToast()})") { lastToast() == text }

    /**
     * Returns null when there is no dialog or the latest one is not an androidx AlertDialog.
     */
    fun latestDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

    fun Dialog.message(): String = findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

    fun Dialog.title(): String = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() ?: ""

    fun AlertDialog.click(which: Int) {
        getButton(which).performClick()
        idle(50)
    }

    /**
     * Set by signIn; calling recreated before any signIn throws, since this is still
     * uninitialised.
     */
    private lateinit var mainScreen: org.robolectric.android.controller.ActivityController<MainActivity>

    /** Recreates the main screen that signIn opened, as a rotation does. */
    fun recreated(): MainActivity = mainScreen.recreate().get().also { idle() }

    /** Signs in through LoginActivity and opens the main screen it starts. */
    fun signIn(username: String = "parent1", password: String = "secret1"): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.userNameET).text = username
        login.findViewById<TextView>(R.id.passwordET).text = password
        login.findViewById<View>(R.id.signInBTN).performClick()
        // Signing in is done once the login screen has started another activity.
        waitFor("main screen after login") { shadowOf(login).peekNextStartedActivity() != null }
        // The main screen is built from the intent that login started, extras included.
        mainScreen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity)
        return mainScreen.setup().get().also { idle() }
    }

    /**
     * Two levels of primaryNavigationFragment, the host's and then the current screen's; either
     * one missing throws.
     */
    fun MainActivity.screen(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /** The screen and URL of the activity this one started last. */
    fun MainActivity.started(): Pair<String?, String?> =
        shadowOf(this).nextStartedActivity.let { it.component?.className to it.getStringExtra(WebViewActivity.URL) }

    fun MainActivity.openDrawerItem(id: Int) {
        findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idle()
    }

    /** Types into the toolbar's search box, as the user would. */
    fun MainActivity.search(query: String) {
        val item = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        // Expands the search item first, then sets the query without submitting, so filtering
        // depends on text changes alone.
        item.expandActionView()
        (item.actionView as androidx.appcompat.widget.SearchView).setQuery(query, false)
    }

    fun RecyclerView.itemAt(position: Int): View {
        waitFor("row $position") {
            // Lays the list out at 1080 by 4000 pixels every round so rows get view holders; a
            // position beyond that height never binds and the wait times out.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            findViewHolderForAdapterPosition(position) != null
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Answers the system picker, by default the one this activity opened last, with the given result. */
    fun Activity.pick(result: Intent, request: Intent = shadowOf(this).nextStartedActivityForResult.intent) {
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, result)
        idle()
    }

    /**
     * Wraps the file's Uri as the result data; the result is always RESULT_OK.
     */
    fun Activity.pick(file: File, request: Intent = shadowOf(this).nextStartedActivityForResult.intent) =
        pick(Intent().setData(Uri.fromFile(file)), request)

    /** Taps the view and lets the screen settle. */
    fun View.tap() {
        // Idles 100 ms after the click so its effects run.
        performClick()
        idle(100)
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun <T : Activity> T.startedActivityClass(): String? = shadowOf(this).nextStartedActivity?.component?.className
}
