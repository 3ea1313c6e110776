/*
 * Walks splash, login and main in order, building each activity from the intent the one before it
 * started. At each step, shoot draws the window's decor view into a bitmap and writes it out as a
 * PNG.
 */
package com.renvefen.montana.parentconnect

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.renvefen.montana.parentconnect.activities.login.LoginActivity
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.activities.splash.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start: opens SplashActivity against the stand-in server, follows the app through login to the
 * main screen and saves a PNG of each screen in target/screens. Run it with the README's command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        // setup() takes the activity through create, start and resume before the first picture.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shoot(splash, "1-splash")
        waitFor("login screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        login.findViewById<TextView>(R.id.userNameET).text = "parent1"
        login.findViewById<TextView>(R.id.passwordET).text = "secret1"
        shoot(login, "2-login")
        login.findViewById<View>(R.id.signInBTN).performClick()
        waitFor("main screen") { shadowOf(login).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The home picture waits for notifications to appear; until then the list or its adapter
        // may be null, and ?: 0 turns that into a count of zero.
        waitFor("notifications") { main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.notificatonListRV)?.adapter?.itemCount ?: 0 > 0 }
        shoot(main, "3-home")
    }

    private fun shoot(activity: Activity, name: String) {
        // Idles first so that work still pending for the screen has run before the capture.
        idle()
        val view = activity.window.decorView
        // A view not yet laid out has width or height 0, which Bitmap.createBitmap rejects, so
        // both are raised to at least 1.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs creates target/screens when it is
        // missing.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality value 100 is ignored by the encoder.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }
}
