/*
 * Drives the account screens end to end: profile details and picture upload through the image
 * cropper, password change checks, academic year switching, and the rate-app prompt's timing. Each
 * test signs in through AppTest and asserts on the views, toasts, dialogs and stored user that the
 * SchoolServer's data produce.
 */
package com.renvefen.montana.parentconnect

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.utils.PreferenceManager
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.fragments.changepassword.ChangePasswordFragment
import com.renvefen.montana.parentconnect.fragments.home.HomeFragment
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/**
 * Native graphics make Bitmap encoding and cropping produce real pixels, so the uploaded image has
 * a measurable size.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest : AppTest() {

    @Test
    fun profileShowsTheStudentAndUploadsACroppedPicture() {
        val main = signIn()
        main.openDrawerItem(R.id.profileFragment)
        // The profile loads over the network, so the test waits for the father's name before it
        // checks the other fields.
        waitFor("profile") { main.findViewById<TextView>(R.id.fatherNameTV).text.toString() == "Ravi Rao" }
        assertEquals("Enrollment No: EN-S1", main.findViewById<TextView>(R.id.enrollmentNoTV).text.toString())
        waitFor("spinners") { main.findViewById<TextView>(R.id.batchSPR).text.toString() == "Morning" }
        assertEquals("Pre-primary", main.findViewById<TextView>(R.id.categorySPR).text.toString())
        assertEquals("Nursery", main.findViewById<TextView>(R.id.courseSPR).text.toString())

        // The user picks a 400x200 photo; the cropper cuts its centre square and scales it to 200x200.
        val photo = File(context.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        main.findViewById<View>(R.id.changeImageIM).tap()
        // Takes the crop request that the profile screen started, so the same intent can drive a
        // real CropImageActivity.
        val cropRequest = shadowOf(main).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropRequest.intent).setup().get()
        crop.pick(photo)
        // Hands the cropper's result code and data back to the main screen, as the system would
        // after the cropper finishes.
        shadowOf(main).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        // The upload is done once the stored user has a non-empty picture path.
        waitFor("uploaded picture") { LoginUserPrefManager.getUser(context)!!.profilePicPath.isNotEmpty() }
        // Downloads the stored picture from its URL; a 200 by 200 size shows that the server got
        // the cropped square, not the 400 by 200 photo.
        val uploaded = ImageIO.read(URL(LoginUserPrefManager.getUser(context)!!.profilePicPath))
        assertEquals(200, uploaded.width)
        assertEquals(200, uploaded.height)
    }

    @Test
    fun changePasswordChecksItsFieldsAndTheCurrentPassword() {
        val main = signIn()
        main.openDrawerItem(R.id.changePasswordFragment)
        val change = main.findViewById<View>(R.id.changeNowBTN)
        fun type(id: Int, text: String) { main.findViewById<TextView>(id).text = text }
        // Each tap with an empty or mismatched field shows the toast of the next local check, in
        // the order current, new, confirm, match.
        change.tap()
        assertEquals("Please enter current password", lastToast())
        type(R.id.passwordET, "wrong")
        change.tap()
        assertEquals("Please enter new password", lastToast())
        type(R.id.newPasswordET, "newpass")
        change.tap()
        assertEquals("Please enter confirm password", lastToast())
        type(R.id.confirmPasswordET, "other")
        change.tap()
        assertEquals("New password mismatched.", lastToast())
        type(R.id.confirmPasswordET, "newpass")
        change.tap()
        // All local checks pass now, so it is the server that rejects the wrong current password.
        waitForToast("Current password is wrong")
        // secret1 is signIn's default password, so this change succeeds and returns to the home
        // screen.
        type(R.id.passwordET, "secret1")
        change.tap()
        waitForToast("Password changed successfully")
        assertTrue(main.screen() is HomeFragment)
    }

    @Test
    fun defaultPasswordOpensChangePassword() {
        // This account's password counts as a default one, so sign-in lands on the change-password
        // screen.
        val main = signIn("parent2", "password")
        assertTrue(main.screen() is ChangePasswordFragment)
        assertEquals("Please change default password.", lastToast())
    }

    @Test
    fun switchingTheAcademicYearStoresItsIdsAndRestartsMain() {
        val main = signIn()
        main.openDrawerItem(R.id.changeYearOpt)
        waitFor("year picker") { latestDialog()?.isShowing == true }
        assertEquals("Select Academic Year", latestDialog()!!.title())
        val rows = latestDialog()!!.findViewById<RecyclerView>(R.id.itemRV)!!
        assertTrue(rows.itemAt(1).findViewById<android.widget.CheckBox>(R.id.checkCB).isChecked)
        // Picking row 0, while row 1 was the selected year, stores that year's ids in the
        // signed-in user, starts a fresh MainActivity and finishes this one.
        rows.itemAt(0).tap()
        val user = LoginUserPrefManager.getUser(context)!!
        assertEquals("AY1", user.academicYear)
        assertEquals("B2", user.batchId)
        assertEquals(MainActivity::class.java.name, main.startedActivityClass())
        assertTrue(main.isFinishing)
    }

    @Test
    fun rateAppAsksAtMostEveryThreeDaysUntilNever() {
        signIn()
        fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        launch()
        assertTrue(latestDialog()?.title() != "Rate this app!")
        // Backdates the last prompt by four days, 4 * 24 * 3600 * 1000 ms, which is past the
        // three-day gap.
        PreferenceManager.saveLongForKey(context, "AppPref", "shown_at", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
        launch()
        assertEquals("Rate this app!", latestDialog()!!.title())
        // The neutral button is the choice after which the prompt does not return.
        latestDialog()!!.click(DialogInterface.BUTTON_NEUTRAL)
        PreferenceManager.saveLongForKey(context, "AppPref", "shown_at", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
        val after = latestDialog()
        launch()
        // The latest dialog is still the same object, so this launch opened none even with a
        // four-day-old shown_at.
        assertTrue(latestDialog() === after)
    }
}
